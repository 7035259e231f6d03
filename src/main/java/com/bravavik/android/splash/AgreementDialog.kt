/*
 * Forwards the agreement callback and the dialog view straight to PrivacyPolicyImpl and keeps only
 * the autoShow flag, which starts false and changes only through setAutoShow. Nothing here shows
 * the dialog itself.
 */
package com.bravavik.android.splash

import android.view.View
import com.android.sdk.oun.impl.PrivacyPolicyImpl
import com.bravavik.android.callback.AgreementCallback

/** The app's settings for the launcher's agreement dialog (PrivacyPolicyImpl). */
object AgreementDialog {
    /** Shown by the launcher screen on its own until agreed. */
    var autoShow = false
        private set

    fun updatePolicyConfig(callback: AgreementCallback) = PrivacyPolicyImpl.updateAgreement(callback)

    fun setAutoShow(autoShow: Boolean) {
        this.autoShow = autoShow
    }

    /** The dialog's body. */
    fun setRootView(view: View) = PrivacyPolicyImpl.updatePolicyView(view)
}
