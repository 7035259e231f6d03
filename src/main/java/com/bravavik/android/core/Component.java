package com.bravavik.android.core;

/**
 * Marker type of the component interfaces; it declares no members.
 */
public interface Component {
}
