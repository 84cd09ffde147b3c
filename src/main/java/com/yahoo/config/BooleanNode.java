/*
 * A leaf node holding a boolean, already marked set when constructed.
 */
package com.yahoo.config;

public class BooleanNode extends LeafNode<Boolean> {

    public BooleanNode(boolean value) {
        super(true);
        this.value = value;
    }
}
