package com.ys.module.mine.component

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.common.BaseActivity

/**
 * The agreement page as a screen of its own ("/module_mine/index/secrets_hw"), for the launcher's agreement dialog,
 * where no fragment host runs yet: SecretsFragment with the url it is given; leaving the page closes the screen.
 */
@Route(path = "/module_mine/index/secrets_hw")
class SecretsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) finish()
        }
        if (savedInstanceState == null) {
            mRouter.push("/module_mine/index/secrets", mapOf("url" to (intent.getStringExtra("url") ?: "")))
        }
    }
}
