/*
 * Holds twenty-one internal string codes. Several form families around a shared stem: zqyb with
 * _c, _succ, _fail and _dw_c, and ks1 and ks2 each in a bare, _rw and _sp form.
 */
package com.bravavik.android.reportkeys

object ZqCodes {

    internal const val codeZqS = "zq_s"

    internal const val codeZqkS = "zqk_s"

    internal const val codeZqallC = "zqall_c"

    internal const val codeZqwcDc = "zqwc_c"

    internal const val codeZqwc = "zqwc"

    internal const val codeZqwwcC = "zqwwc_c"

    internal const val codeZqybC = "zqyb_c"

    internal const val codeZqybSucc = "zqyb_succ"

    internal const val codeZqybFail = "zqyb_fail"

    internal const val codeZqybDwC = "zqyb_dw_c"

    /**
     * Same value as UserKeys.codeSp, so either constant yields the same key.
     */
    internal const val codeSp = "sp"

    internal const val codeSpS = "sp_s"

    internal const val codeKsS = "ks_s"

    internal const val codeKs1 = "ks1"

    internal const val codeKs1Rw = "ks1_rw"

    internal const val codeKs1Sp = "ks1_sp"

    internal const val codeKs2 = "ks2"

    internal const val codeKs2Rw = "ks2_rw"

    internal const val codeKs2Sp = "ks2_sp"

    /**
     * Paired with codeZqqdySucc as the failure and success forms of one stem.
     */
    internal const val codeZqqdyFail = "zqqdy_fail"

    internal const val codeZqqdySucc = "zqqdy_succ"
}
