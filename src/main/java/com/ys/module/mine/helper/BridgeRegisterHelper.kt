package com.ys.module.mine.helper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.bravavik.android.web.UrlWebViewClient
import com.zm.common.repository.http.Hosts
import okhttp3.HttpUrl

/**
 * Sets up the web pages of the app: their clients, the page address and the file chooser a page may open.
 */
object BridgeRegisterHelper {
    private const val REQUEST_FILE_CHOOSER = 0x3a1

    private var fileChooserCallback: ValueCallback<Array<Uri>>? = null

    /** The page's [client] is wrapped by UrlWebViewClient: APK links go to UrlHandler, other pages load as they are. */
    fun setupWebView(webView: WebView, client: WebViewClient) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = UrlWebViewClient(client, true) {}
    }

    /**
     * The page's progress and title go to [client]; a file chooser the page opens is started from [fragment],
     * whose onActivityResult hands the pick to [handleFileChooserResult].
     */
    fun setupChromeClient(fragment: Fragment, webView: WebView, client: WebChromeClient) {
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) = client.onProgressChanged(view, newProgress)

            override fun onReceivedTitle(view: WebView, title: String?) = client.onReceivedTitle(view, title)

            override fun onReceivedIcon(view: WebView, icon: Bitmap?) = client.onReceivedIcon(view, icon)

            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                fileChooserCallback?.onReceiveValue(null)
                fileChooserCallback = filePathCallback
                return try {
                    fragment.startActivityForResult(fileChooserParams.createIntent(), REQUEST_FILE_CHOOSER)
                    true
                } catch (e: Exception) {
                    fileChooserCallback = null
                    false
                }
            }
        }
    }

    /** Loads [url]; a backend host the app's host list points elsewhere (Hosts) is loaded from there. */
    fun initBridge(webView: WebView, url: String, bundle: Bundle?) {
        webView.loadUrl(mapHost(url))
    }

    fun reload(webView: WebView) {
        webView.reload()
    }

    fun handleFileChooserResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_FILE_CHOOSER) return
        fileChooserCallback?.onReceiveValue(
            if (resultCode == Activity.RESULT_OK) WebChromeClient.FileChooserParams.parseResult(resultCode, data) else null
        )
        fileChooserCallback = null
    }

    private fun mapHost(url: String): String {
        val httpUrl = HttpUrl.parse(url) ?: return url
        val key = Hosts.dynamicOriginalHostMap[httpUrl.host()]?.dynamicHostKey ?: return url
        val target = Hosts.dynamicHostMap[key] as? HttpUrl ?: return url
        return httpUrl.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString()
    }
}
