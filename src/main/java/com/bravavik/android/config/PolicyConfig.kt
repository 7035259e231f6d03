/*
 * Only a data holder with no behavior: PolicyStyle gathers nullable, mutable style and text
 * properties for the agree and disagree buttons, body text, the two agreement links, footer and
 * title, each set one by one by the caller.
 */
package com.bravavik.android.config

/** Looks of the agreement dialogs; unset (null) values keep the built-in ones. */
class PolicyConfig {
    /**
     * Nested rather than inner, so it can be created without a PolicyConfig instance.
     */
    class PolicyStyle {
        var agreeBackground: Int? = null
        var agreeBackgroundRes: Int? = null
        var agreeText: String? = null
        var agreeTextSize: Int? = null
        var agreeTextColor: Int? = null
        var disAgreeBackground: Int? = null
        var disAgreeBackgroundRes: Int? = null
        var disAgreeText: String? = null
        var cornerRadius: Int? = null
        var strokeColor: Int? = null
        var viewFullText: String? = null
        var textSize: Int? = null
        var isBold: Boolean? = null
        var backgroundColor: Int? = null
        var userAgreementText: String? = null
        var userTextColor: Int? = null
        var andText: String? = null
        var privacyText: String? = null
        var privacyTextColor: Int? = null
        var contactInfo: String? = null
        var footerTextColor: Int? = null
        var titleText: String? = null
        var isTitleBold: Boolean? = null
        var titleColor: Int? = null
        /**
         * titleSize is a Float, while every other size here is an Int.
         */
        var titleSize: Float? = null
    }
}
