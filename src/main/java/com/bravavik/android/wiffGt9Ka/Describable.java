package com.bravavik.android.wiffGt9Ka;

import org.jetbrains.annotations.NotNull;

/**
 * Must return non-null; an empty description leaves out the parentheses in Entry.toString.
 */
public interface Describable {
    @NotNull
    String getDescription();
}
