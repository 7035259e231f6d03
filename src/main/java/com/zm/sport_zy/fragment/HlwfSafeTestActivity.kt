/*
 * Hosts the safety-test flow. On first creation it sets the layout and adds
 * HlwfSafeTestingFragment into frame_layout. After recreation the fragment manager restores the
 * existing fragment, so skipping the add avoids a second copy.
 */
package com.zm.sport_zy.fragment

import android.os.Bundle
import android.view.KeyEvent

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.wx.onehwifi.R
import com.zm.common.BaseActivity

@Route(path = "/wfglds/SafeTestActivity")
class HlwfSafeTestActivity : BaseActivity()  {

    private fun addFragment(fragment: Fragment) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.frame_layout, fragment)
        // This commits even if the state has already been saved, but the transaction may then be
        // lost on restore.
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hlwf_activity_safe_test)
        if (savedInstanceState == null) {
            addFragment(HlwfSafeTestingFragment())
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes the whole activity instead of popping any fragment back stack.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
