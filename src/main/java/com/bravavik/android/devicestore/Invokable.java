/*
 * Single-method callback interface, so callers can pass a lambda or method reference.
 */
package com.bravavik.android.devicestore;

/**
 * No-argument, no-result hook; the code shown does not say when or on which thread it runs.
 */
public interface Invokable {
    void invoke();
}
