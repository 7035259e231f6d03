/*
 * Agreement is read from and written to LauncherSP.isAgreementUserDialog, the same flag
 * HLBaseActivity and InformationCenter check.
 */
package com.bravavik.android.agreement

import com.android.sdk.oun.utils.LauncherSP
import com.bravavik.android.callback.AgreementCallback

/** AgreementCallback with the agreement kept in LauncherSP; the app overrides the link clicks. */
abstract class AgreementClickListener : AgreementCallback {
    override fun isAgreed(): Boolean = LauncherSP.isAgreementUserDialog

    /**
     * Only true is stored; passing false leaves an earlier agreement in place.
     */
    override fun setAgreed(agreed: Boolean) {
        if (agreed) LauncherSP.markAgreementUserDialog()
    }

    /**
     * The other callbacks do nothing, so a subclass overrides only the ones it uses.
     */
    override fun onOutsideClick() {}
    override fun onDismissed() {}
    override fun onUserAgreementClick() {}
    override fun onPrivacyPolicyClick() {}
    override fun onDialogClick() {}
    override fun onDisagree(agreed: Boolean) {}
    override fun onAgree() {}
}
