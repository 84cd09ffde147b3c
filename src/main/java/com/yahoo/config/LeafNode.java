package com.yahoo.config;

/**
 * Base class of a config's single values. A node is either set or left at its default state.
 */
public abstract class LeafNode<T> {

    /**
     * Stays null until a subclass or setter assigns it.
     */
    protected T value;

    /** True once the node holds a value given to it rather than the default state. */
    protected boolean set;

    /** Leaves the node in the default state: not set. */
    protected LeafNode() {
    }

    /**
     * Subclasses pass true when they are built from a given value.
     */
    protected LeafNode(boolean set) {
        this.set = set;
    }

    public T value() {
        return value;
    }

    public boolean isSet() {
        return set;
    }
}
