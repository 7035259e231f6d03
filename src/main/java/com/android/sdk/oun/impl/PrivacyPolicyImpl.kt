/*
 * Shows a privacy-policy dialog built from the shared policyView. If the user declines before
 * agreement is confirmed, it shows a confirmation dialog that is reused. On the decline button,
 * the agreed flag picks the outcome: if agreed is true the agreement callback decides, and
 * otherwise the result counts as agreed. In that case the dialog closes, the callback is told and
 * EventCenter is notified. Agreeing in the confirmation dialog only closes the policy dialog. The
 * companion holds process-wide state that must be set before showing.
 */
package com.android.sdk.oun.impl

import android.app.Activity
import android.view.View
import com.android.sdk.oun.events.EventCenter
import com.android.sdk.oun.ui.PolicyDialog
import com.android.sdk.oun.ui.PolicyUnAgreeDialog
import com.android.sdk.oun.utils.LauncherSP
import com.bravavik.android.callback.AgreementCallback
import com.bravavik.android.config.PolicyConfig
import com.bravavik.android.report.ReportCenter

class PrivacyPolicyImpl {

    private var policyDialog: PolicyDialog? = null
    private var unAgreeDialog: PolicyUnAgreeDialog? = null

    fun dismissPolicyDialog() {
        policyDialog?.dismiss()
        policyDialog = null
    }

    fun showUnAgreeDialog(activity: Activity) {
        // Built once per instance with the agreed value current at that moment, then reused on
        // later calls.
        if (unAgreeDialog == null) {
            unAgreeDialog = PolicyUnAgreeDialog(activity, agreed)
            unAgreeDialog?.setCanceledOnTouchOutside(false)
            unAgreeDialog?.agreeBtnClickCallback = {
                dismissPolicyDialog()
            }
        }
        unAgreeDialog?.show()

    }

    fun showPolicyDialog(activity: Activity) {
        // A new dialog is built only when none is showing, so repeated calls while it is up do
        // nothing.
        if (policyDialog == null || !policyDialog!!.isShowing) {
            val type = typeDefault
            policyView?.let {
                policyDialog = PolicyDialog(activity, it, type, agreed)
                // type is always typeDefault here, so touching outside never cancels the dialog.
                policyDialog?.setCanceledOnTouchOutside(type == typeCancelable)
                policyDialog?.disAgreeBtnClickCallback = {
                    val isFinalAgreed = if (agreed) agreement?.isAgreed() ?: false else true
                    if (!isFinalAgreed) {
                        //弹二次确认框
                        showUnAgreeDialog(activity)
                    } else {
                        // Worked case: agreed true with no agreement callback gives false and
                        // opens the confirmation dialog, while agreed false always lands here.
                        policyDialog?.dismiss()
                        // Always passes true, since this branch is reached only when isFinalAgreed
                        // is true.
                        agreement?.setAgreed(isFinalAgreed)
                        EventCenter.agreementPloic()
                    }
                }
                policyDialog?.show()
                //弹出隐私协议框
            }
            // Reported even when policyView is null and no dialog was built.
            ReportCenter.reportPolicyDialog()
        }
    }

    companion object {
        var agreement: AgreementCallback? = null
        var agreed: Boolean = true

        fun isStoredAgreed(): Boolean {
            return LauncherSP.isShowUserDialog
        }

        fun updateAgreed(agreed: Boolean) {
            this.agreed = agreed
        }

        fun updateAgreement(agreement: AgreementCallback) {
            this.agreement = agreement
        }

        val typeDefault = 0

        val typeCancelable = 1

        /** PolicyDialog's names of the two types: the default one saves on "agree", the cancelable (home) one on dismiss. */
        val typeAgree = typeDefault
        val TYPE_AGREE = typeDefault
        val TYPE_HOME = typeCancelable

        var policyView: View? = null
            set(value) {
                field = value
            }

        fun updatePolicyView(view: View) {
            policyView = view
        }

        var policyStyle: PolicyConfig.PolicyStyle? = null

        /** The dialogs read policyStyle under these names. */
        val config get() = policyStyle
        val style get() = policyStyle

        fun updatePolicyStyle(policyStyle: PolicyConfig.PolicyStyle?) {
            this.policyStyle = policyStyle
        }

        fun clearPolicyView(view: View) {
        }
    }
}
