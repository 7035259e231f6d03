/*
 * Declares one contract: implementers return a non-null description string.
 */
package com.bravavik.android.description;

import org.jetbrains.annotations.NotNull;

public interface Describable {
    @NotNull
    String getDescription();
}
