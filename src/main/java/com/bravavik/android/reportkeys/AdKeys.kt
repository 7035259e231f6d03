/*
 * Groups five string keys as internal constants, so only code in this module can read them.
 */
package com.bravavik.android.reportkeys

object AdKeys {

    internal const val codeBoau = "boau"

    internal const val codeAgr = "agr"

    internal const val codeRef = "ref"

    internal const val codeCs = "cs"

    internal const val codeCa = "ca"

}
