package com.ys.module.mine.component

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The thin loading bar over a web page: a horizontal progress bar from 0 to 100.
 */
class ProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal) {
    init {
        max = 100
    }
}
