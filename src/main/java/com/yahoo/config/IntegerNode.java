/*
 * A leaf node holding an int, already marked set when constructed.
 */
package com.yahoo.config;

public class IntegerNode extends LeafNode<Integer> {

    public IntegerNode(int value) {
        super(true);
        this.value = value;
    }
}
