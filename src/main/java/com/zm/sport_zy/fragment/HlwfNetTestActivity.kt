/*
 * Hosts HlwfNetTestFragment in frame_layout. Both the toolbar back button and the hardware back
 * key finish the activity.
 */
package com.zm.sport_zy.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.wx.onehwifi.R
import com.zm.common.BaseActivity

@Route(path = "/wfglds/NetTestActivity")
class HlwfNetTestActivity:BaseActivity() {

    private fun addFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.frame_layout, fragment)
        // Does not throw if called after the activity state has been saved.
        transaction.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hlwf_activity_net_test)
        val backButton = findViewById<AppCompatImageView>(com.zm.sport_zy.R.id.back_btn)
        backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // On recreation the FragmentManager restores the fragment itself; adding another here
        // would stack a duplicate.
        if (savedInstanceState == null) {
            addFragment(HlwfNetTestFragment())
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        // Back is consumed and finishes immediately, skipping the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
