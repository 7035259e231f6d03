package com.zm.clean

import android.os.Bundle
import com.zm.common.BaseActivity2
import configs.Constants

/**
 * The task page opened from outside the app's screens (the install/uninstall dialog's button, DialogViewManager):
 * the route in "push" with its "type", as this activity's first page (KueOutRouter), so back closes it; "from"
 * names the entry (Constants.fromEnter, read by the task's success page).
 */
class OutEnterActivity : BaseActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Constants.fromEnter = intent.getStringExtra("from") ?: ""
        if (savedInstanceState == null) {
            val path = intent.getStringExtra("push") ?: return
            mRouter2.push(path, mapOf("type" to intent.getIntExtra("type", 0)), needPushToBackStack = false)
        }
    }
}
