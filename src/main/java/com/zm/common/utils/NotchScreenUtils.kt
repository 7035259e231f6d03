package com.zm.common.utils

import android.os.Build
import com.zm.common.BaseActivity

/** The height of the screen's cutout (notch) at the top of the current activity, 0 when there is none. */
object NotchScreenUtils {
    fun getNotchSize(): Int {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return 0
        return BaseActivity.context?.window?.decorView?.rootWindowInsets?.displayCutout?.safeInsetTop ?: 0
    }
}
