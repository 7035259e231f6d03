/*
 * Single-method predicate that a DialogPool entry must pass before it is shown.
 */
package com.bravavik.android.kit

interface Checker {
    fun check(): Boolean
}
