package com.ys.peaswalk

import android.content.Intent
import android.os.Bundle
import com.bravavik.android.hotstart.HotStartCallback
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zm.common.BaseActivity

/**
 * The app's one screen host: its fragment routes start at "/app/splash". An intent that arrives while the splash
 * is showing waits for it (consumeIntentTask); otherwise it goes straight to the main screen on "PUSHGO".
 */
class MainActivity : BaseActivity(), HotStartCallback {
    private var intentTask: Intent? = null
    private var hotState = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            mRouter.replace("/app/splash")
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        if (hotState) {
            intentTask = intent
        } else {
            LiveEventBus.get<Intent>("PUSHGO").post(intent)
        }
    }

    override fun performHotStart() {
        hotState = true
        mRouter.push("/app/splash", mapOf("isHotstartBack" to true))
    }

    override fun consumeIntentTask(): Intent? {
        hotState = false
        return intentTask.also { intentTask = null }
    }

    override fun inHotState(): Boolean = hotState
}
