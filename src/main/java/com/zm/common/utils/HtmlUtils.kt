/*
 * Parses an HTML string into styled Spanned text, picking the API that suits the running Android
 * version.
 */
package com.zm.common.utils

import android.os.Build
import android.text.Html
import android.text.Spanned

object HtmlUtils {


    fun fromHtml(html: String): Spanned {
        // From API 24 the flag-taking overload is used, with legacy mode to match the older
        // parsing.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }
    }
}
