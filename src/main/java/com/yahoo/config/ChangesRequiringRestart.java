package com.yahoo.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The changes between two configs, in fields flagged restart, that take effect only when the
 * process using the config is restarted.
 */
public class ChangesRequiringRestart {

    private final String name;
    /**
     * Kept in the order compare was called, which fixes the order of getChanges.
     */
    private final List<String> changes = new ArrayList<>();

    /** @param name the config or inner node whose fields are compared */
    public ChangesRequiringRestart(String name) {
        this.name = name;
    }

    /** Records a change of the named field when the two nodes hold different values. */
    public void compare(LeafNode<?> from, LeafNode<?> to, String field, String comment) {
        // Objects.equals treats two nulls as unchanged and a null on one side only as a change.
        if (!Objects.equals(from.value(), to.value()))
            changes.add(name + "." + field + " changed from " + from.value() + " to " + to.value() + ": " + comment);
    }

    public boolean needsRestart() {
        return !changes.isEmpty();
    }

    /** One readable line for each recorded change: the field, its old and new value and comment. */
    public List<String> getChanges() {
        // A read-only view: callers cannot alter it, yet it shows later compare calls.
        return Collections.unmodifiableList(changes);
    }
}
