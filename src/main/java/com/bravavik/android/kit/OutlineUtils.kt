/*
 * Gives a view rounded corners by setting a RoundOutlineProvider and clipping to the outline. It
 * does nothing before Lollipop, for a null view, or for a radius of zero or less.
 */
package com.bravavik.android.kit

import android.annotation.TargetApi
import android.os.Build
import android.view.View

object OutlineUtils{
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun roundCorners(v: View?, radius: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }
        if (null == v) {
            return
        }
        if (radius <= 0) {
            return
        }
        v.outlineProvider = RoundOutlineProvider(radius)
        v.clipToOutline = true
    }
}
