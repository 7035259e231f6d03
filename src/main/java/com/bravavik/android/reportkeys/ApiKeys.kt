/*
 * Holds one internal string constant, visible only inside this module.
 */
package com.bravavik.android.reportkeys

object ApiKeys {

    internal const val codeApi = "api"
}
