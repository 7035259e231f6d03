/*
 * Supplies one string value on demand through a single method.
 */
package com.bravavik.android.devicestore;

public interface ValueProvider {

    String getValue();

}
