package com.yahoo.config;

/**
 * Base class of a config's nested structs, such as a config's compression or chunk settings.
 */
public abstract class InnerNode {
}
