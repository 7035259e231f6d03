/*
 * Holds one internal key, equal to the event name that sendShEvent hardcodes.
 */
package com.bravavik.android.reportkeys

object ShareKeys {

    internal const val codeSh = "sh"
}
