/*
 * Shows the main layout and navigates to the mine module's index route when its single button is
 * tapped.
 */
package com.ys.module.mine

import android.os.Bundle
import android.widget.Button
import com.zm.common.BaseActivity

class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        findViewById<Button>(R.id.btn1).setOnClickListener {
            mRouter.push("/module_mine/index")
        }
    }

}
