/*
 * Rounds all four corners by the fixed radius over the view's full current width and height, read
 * each time an outline is requested.
 */
package com.bravavik.android.kit

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundOutlineProvider(val radius: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
    }
}
