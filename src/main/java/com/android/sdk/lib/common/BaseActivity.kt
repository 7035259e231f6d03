/*
 * toast() shows a Toast at once with this activity as context; duration takes Toast.LENGTH_SHORT
 * or Toast.LENGTH_LONG.
 */
package com.android.sdk.lib.common

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

/** Base of the app's activities (com.zm.common.BaseActivity). */
open class BaseActivity : AppCompatActivity() {

    fun toast(message: String, duration: Int) {
        Toast.makeText(this, message, duration).show()
    }
}
