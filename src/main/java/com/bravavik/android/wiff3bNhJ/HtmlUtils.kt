package com.bravavik.android.wiff3bNhJ

import android.text.Spanned

/**
 * Both conversions delegate to the same HtmlParser.parse call.
 */
fun String.fromHtml(): Spanned {
    return HtmlParser.parse(this)
}

fun String.toHtml(): Spanned {
    return HtmlParser.parse(this)
}
