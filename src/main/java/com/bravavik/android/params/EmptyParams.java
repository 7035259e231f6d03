/*
 * A final class with no members, used as a params type that carries no data.
 */
package com.bravavik.android.params;

public final class EmptyParams {
}
