/*
 * A leaf node holding a string, already marked set when constructed.
 */
package com.yahoo.config;

public class StringNode extends LeafNode<String> {

    public StringNode(String value) {
        super(true);
        this.value = value;
    }
}
