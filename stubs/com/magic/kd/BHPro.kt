// Stand-in for the battery SDK "BHPro" (com.magic.kd, not served): remembers whether it is on; runs nothing.
package com.magic.kd

import android.content.Context

object BHPro {
    var isEnabled = false
        private set

    fun setEnable(enable: Boolean) {
        isEnabled = enable
    }

    fun init(context: Context) {}
}
