/*
 * Holds nineteen internal string codes, most built from the stems lx, ls, rx and rs with the
 * endings _s, _c, _p_s, _p_c or _d_s. codeQp equals the event name that sendQpEvent hardcodes, so
 * the two must change together to stay equal.
 */
package com.bravavik.android.reportkeys

object ReportCodes {
    internal const val codeLxPS = "lx_p_s"

    internal const val codeRxC = "rx_c"

    internal const val codeRxDS = "rx_d_s"

    internal const val codeRsPC = "rs_p_c"

    internal const val codeLsDS = "ls_d_s"

    internal const val codeLxS = "lx_s"

    internal const val codeLsPC = "ls_p_c"

    /**
     * The only code here that falls outside the lx, ls, rx and rs stems.
     */
    internal const val codeQp = "qp"

    internal const val codeLxC = "lx_c"

    internal const val codeRsS = "rs_s"

    internal const val codeRxS = "rx_s"

    internal const val codeLsC = "ls_c"

    internal const val codeRsPS = "rs_p_s"

    internal const val codeLsS = "ls_s"

    internal const val codeRxPS = "rx_p_s"

    internal const val codeLsPS = "ls_p_s"

    internal const val codeRsC = "rs_c"

    internal const val codeRxPC = "rx_p_c"

    internal const val codeRsDS = "rs_d_s"
}
