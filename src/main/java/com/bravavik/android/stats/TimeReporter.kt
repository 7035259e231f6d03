/*
 * Two process-wide timestamps that start at 0 and are lost on restart; the setters store any value
 * with no unit or order check.
 */
package com.bravavik.android.stats

/** When the links of the un-agree dialog were last opened. */
object TimeReporter {
    var userAgreementTime = 0L
        private set
    var privacyPolicyTime = 0L
        private set

    fun setUserAgreementTime(time: Long) {
        userAgreementTime = time
    }

    fun setPrivacyPolicyTime(time: Long) {
        privacyPolicyTime = time
    }
}
