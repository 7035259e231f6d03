/*
 * Pairs a View with its transition name in one mutable value.
 */
package com.bravavik.android.transition

import android.view.View

/**
 * Equality and hashCode use both vars, so changing either changes them.
 */
data class SharedElement(var view: View, var transitionName: String)
