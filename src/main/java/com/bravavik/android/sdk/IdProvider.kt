/*
 * Supplied by the caller to OunSdk.init and kept there; getId must return a non-null String.
 */
package com.bravavik.android.sdk

/** Gives OunSdk the device id. */
interface IdProvider {
    fun getId(): String
}
