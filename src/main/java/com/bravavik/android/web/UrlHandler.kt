/*
 * handleUrl opens the URL through openExternalUrl, remembers it and always answers true;
 * consumeResult returns the stored answer and clears the pending URL, so matchesPending stops
 * matching it.
 */
package com.bravavik.android.web

import android.net.Uri
import utils.webview.openExternalUrl

/**
 * An APK link of a web page: it is handed to the system (browser or downloader) instead of loading in the WebView;
 * a repeat of the same link (a redirect) gets the same answer once.
 */
internal class UrlHandler {
    private var pendingUrl: String? = null
    private var result = false

    fun handleUrl(url: String): Boolean {
        pendingUrl = url
        openExternalUrl(url)
        result = true
        return result
    }

    fun matchesPending(url: String): Boolean = url == pendingUrl

    fun consumeResult(): Boolean = result.also { pendingUrl = null }

    fun isWeChatScheme(url: String): Boolean = url.startsWith("weixin://")

    companion object {
        // Only the path is checked, so "?f=a.apk" in the query doesn't count while "/x.APK" does.
        fun matchesApk(url: String): Boolean = Uri.parse(url).path?.endsWith(".apk", ignoreCase = true) == true
    }
}
