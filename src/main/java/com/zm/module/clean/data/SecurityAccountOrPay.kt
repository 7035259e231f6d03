/*
 * Row state for AccountOrPayAdapter, which by default has no icon and scanState 2, shown as
 * waiting.
 */
package com.zm.module.clean.data

data class SecurityAccountOrPay(
    val appName: String = "",
    var iconShow: Boolean = false,
    var scanState: Int = 2
)
