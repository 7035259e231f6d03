/*
 * Sets a TextView's text and paints it with a vertical gradient from startColor to endColor.
 */
package com.bravavik.android.kit

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView

fun TextView.setTextColorShade(
    textStr: String,
    startColor: String,
    endColor: String,
    type: Int? = 0,
) {
    text = textStr
    // The gradient spans one text-size height from y = 0; type 0 clamps beyond it, and any other
    // value, null included, repeats.
    val length = paint.textSize
    val sc = Color.parseColor(startColor)
    val ec = Color.parseColor(endColor)
    val t = if (type == 0) {
        Shader.TileMode.CLAMP
    } else {
        Shader.TileMode.REPEAT
    }
    val linearGradient = LinearGradient(0F, 0F, 0F, length, sc, ec, t)
    paint.shader = linearGradient
    invalidate()
}
