package com.yahoo.config;

/**
 * A leaf node holding one constant of an enum, which can also be given as its name.
 */
public abstract class EnumNode<T extends Enum<T>> extends LeafNode<T> {

    protected EnumNode() {
    }

    protected EnumNode(boolean set) {
        super(set);
    }

    /**
     * Sets the value from an exact constant name. Returns false and keeps the current value when
     * the name is not one of the enum's constants.
     */
    public boolean setValue(String name) {
        // A failed name changes nothing, not even the set flag, so an unset node stays unset.
        if (!doSetValue(name))
            return false;
        set = true;
        return true;
    }

    protected abstract boolean doSetValue(String name);
}
