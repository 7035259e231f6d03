/*
 * Subclasses build their screen in onCreateNew, which runs before the agreement check, and
 * override jumpToMain to leave the splash. The agreement listener is registered with EventCenter
 * only on the path where agreement is still missing. It is removed both when it fires and in
 * onDestroy, so it does not outlive the screen.
 */
package com.android.sdk.oun.component

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.android.sdk.oun.events.EventCenter
import com.android.sdk.oun.impl.PrivacyPolicyImpl
import com.android.sdk.oun.utils.LauncherSP
import com.bravavik.android.consent.ConsentListener
import com.bravavik.android.platform.PlatformInitializer
import com.bravavik.android.splash.AgreementDialog
import com.bravavik.android.splash.SplashAdManager

/**
 * The launcher screen: onCreateNew sets up the agreement and the splash; on a first start the agreement dialog
 * shows (when set to show itself), and once it is agreed, or at once on later starts, the splash progress runs and
 * ends in jumpToMain().
 */
abstract class HLBaseActivity : AppCompatActivity() {

    private val policyImpl = PrivacyPolicyImpl()

    private val agreementListener = object : ConsentListener {
        // The work is posted to the UI thread because showSplash touches the activity; the
        // listener removes itself first so one agreement starts the splash only once.
        override fun onAgreementPloic() {
            runOnUiThread {
                EventCenter.removeListener(this)
                showSplash()
            }
        }
    }

    abstract fun onCreateNew(savedInstanceState: Bundle?)

    /**
     * Empty by default, so a subclass that leaves it alone stays on this screen when the splash
     * progress ends.
     */
    open fun jumpToMain() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreateNew(savedInstanceState)
        if (LauncherSP.isAgreementUserDialog) {
            showSplash()
        } else {
            EventCenter.addListener(agreementListener)
            // With autoShow off, no dialog is shown here, and the screen only waits for the
            // agreement event.
            if (AgreementDialog.autoShow) {
                policyImpl.showPolicyDialog(this)
            }
        }
    }

    private fun showSplash() {
        // Runs on every showSplash call, even while the activity is finishing; only the progress
        // is skipped then.
        PlatformInitializer.start()
        if (!isFinishing) {
            SplashAdManager.showProgress(this) { jumpToMain() }
        }
    }

    override fun onDestroy() {
        EventCenter.removeListener(agreementListener)
        // Dismissed here so the policy dialog does not outlive this activity's window.
        policyImpl.dismissPolicyDialog()
        super.onDestroy()
    }
}
