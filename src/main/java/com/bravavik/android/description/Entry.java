/*
 * Holds a name and a Describable source; toString asks the source for its description on every
 * call, so the text follows the source's current state.
 */
package com.bravavik.android.description;

import org.jetbrains.annotations.NotNull;

/**
 * toString gives "name (description)", or just the name when the description is empty.
 */
public abstract class Entry {
    private Describable source;
    private String name;

    protected Entry(@NotNull Describable source, String name) {
        this.source = source;
        this.name = name;
    }

    @Override
    @NotNull
    public String toString() {
        String describe = describe();
        // Only length is checked, so a description made of spaces still gets parentheses.
        if (describe.length() > 0) {
            return this.name + " (" + describe + ')';
        }
        return this.name;
    }

    @NotNull
    public String describe() {
        return getSource().getDescription();
    }

    @NotNull
    public Describable getSource() {
        return this.source;
    }
}
