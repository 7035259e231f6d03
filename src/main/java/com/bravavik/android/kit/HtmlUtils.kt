/*
 * Both extensions pass the receiver to HtmlUtils.fromHtml and return its Spanned.
 */
package com.bravavik.android.kit

import android.text.Spanned
import com.zm.common.utils.HtmlUtils

fun String.fromHtml(): Spanned {
    return HtmlUtils.fromHtml(this)
}

fun String.toHtml(): Spanned {
    return HtmlUtils.fromHtml(this)
}
