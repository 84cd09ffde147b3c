package com.yahoo.config;

/**
 * Implemented by every config builder, the top-level ones and those of inner nodes.
 */
public interface ConfigBuilder {
}
