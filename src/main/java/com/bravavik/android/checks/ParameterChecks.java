/*
 * Throws a NullPointerException naming the parameter when a value is null, and otherwise returns
 * without effect.
 */
package com.bravavik.android.checks;

/**
 * Argument checks for parameters declared non-null.
 */
public final class ParameterChecks {
    private ParameterChecks() {
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
        }
    }
}
