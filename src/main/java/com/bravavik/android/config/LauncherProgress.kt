/*
 * Mutable holder for the overlay's text, text color and size, and progress drawable resource; the
 * numeric fields start at 0.
 */
package com.bravavik.android.config

/** Settings of the launcher's progress overlay; unset values keep the layout's own. */
class LauncherProgress {
    class ProgressConfig {
        var text: CharSequence? = null
        var textColor: Int = 0
        var textSize: Float = 0f
        var progressDrawableRes: Int = 0
    }
}
