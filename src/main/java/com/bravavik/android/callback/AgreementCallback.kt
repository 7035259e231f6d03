/*
 * The agreement dialogs read and store the agreed flag through this and report each button, link,
 * outside tap and dismissal.
 */
package com.bravavik.android.callback

/** What the agreement dialogs ask of, and tell, the app. */
interface AgreementCallback {
    fun isAgreed(): Boolean
    fun setAgreed(agreed: Boolean)
    fun onOutsideClick()
    fun onDismissed()
    fun onUserAgreementClick()
    fun onPrivacyPolicyClick()
    fun onDialogClick()
    fun onDisagree(agreed: Boolean)
    fun onAgree()
}
