/*
 * A fragment counts as invalid when it has no activity, or its activity is finishing or destroyed.
 */
package com.bravavik.android.kit

import androidx.fragment.app.Fragment

object FragmentUtils {
    fun isInvalid(fragment: Fragment): Boolean {
        return fragment.activity.let {
            it == null || it.isFinishing || it.isDestroyed
        }
    }
}
