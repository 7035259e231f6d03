/*
 * Routes every navigation of a WebView through handleUrl, which both shouldOverrideUrlLoading
 * overloads call. Non-network schemes are opened by an external app or dropped. APK links go to a
 * fresh UrlHandler, which also decides the next matching network URL. Other URLs are either left
 * to the WebView, or rewritten, reported, passed to adcallback and reloaded, depending on
 * webhandler. Page-finished, main-frame error and interception callbacks are forwarded to the
 * optional delegate.
 */
package com.bravavik.android.web

import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import com.zm.common.utils.ToastUtils
import utils.webview.appendGoindex
import utils.webview.hasHandlingActivity
import utils.webview.openExternalUrl
import utils.webview.reportUrl

/**
 * 描述：处理 WebView 请求URL 的一些处理
 */
internal class UrlWebViewClient(private val delegate: WebViewClient? = null,private val  webhandler:Boolean,  var adcallback:  (String) -> Unit) :
    WebViewClient() {

    /**
     * Set when an APK link is seen and cleared on the next network URL that is not an APK link, so
     * it affects at most one later navigation.
     */
    private var urlHandler: UrlHandler? = null

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url?.toString()
        Log.e(
            "wvjbtest",
            "shouldOverrideUrlLoading-WebResourceRequest-url:" + url
        )
        return handleUrl(url, view)
    }

    private fun handleUrl(url: String?, view: WebView?): Boolean {
        // Returning true cancels the navigation, so empty or unparseable URLs are swallowed.
        if (url.isNullOrEmpty()) return true

        val uri = try {
            Uri.parse(url)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: return true

        // 非网络url处理
        if (!URLUtil.isNetworkUrl(url)) {
            // 如果是微信的,直接拉起微信
            urlHandler?.let { handler ->
                if (handler.isWeChatScheme(url)) {
                    // Both branches consume the URL; this branch only runs while a handler from an
                    // earlier APK link is held, otherwise such URLs take the generic path below.
                    return if (hasHandlingActivity(url)) {
                        openExternalUrl(url)
                        true
                    } else {
                        ToastUtils.toast("您未安装微信，请先安装微信~")
                        true
                    }

                }
            }
            // Lookup or launch failures are ignored and true is still returned, so the WebView
            // never loads a non-network scheme itself.
            try {
                if (hasHandlingActivity(url)) {
                    openExternalUrl(url)
                }
            } catch (_: Exception) {
            }
            return true
        }

        // apk 下载链接，交给新的 UrlHandler 处理
        if (UrlHandler.matchesApk(url)) {
            urlHandler = UrlHandler()
            return urlHandler!!.handleUrl(url)
        }


        // 已有 UrlHandler 时，由其决定是否拦截，之后清除
        urlHandler?.let { handler ->
            if (handler.matchesPending(url)) {
                // consumeResult decides whether this navigation is cancelled; the handler is
                // dropped either way.
                val handle = handler.consumeResult()
                urlHandler = null
                return handle
            }
            urlHandler = null
        }
        // With webhandler false, the rewritten URL is loaded in the same view and the original
        // navigation is cancelled; with it true, the WebView loads the original URL.
        return if(!webhandler){
            val handleUrl=appendGoindex(url)
            reportUrl(handleUrl)
            adcallback(handleUrl)
            view?.loadUrl(handleUrl)
            true
        } else  false
    }


    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        delegate?.onPageFinished(view, url)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        // Errors of subresources such as images or scripts do not reach the delegate.
        if (request?.isForMainFrame == true) {
            delegate?.onReceivedError(view, request, error)
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // Without calling super, any certificate error stops the load.
        handler?.cancel();//证书错误时取消加载
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        // A non-null delegate response wins; otherwise the base implementation answers.
        return delegate?.shouldInterceptRequest(view, request)
            ?: super.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        Log.e(
            "wvjbtest",
            "shouldOverrideUrlLoading-url:" + url
        )
        return handleUrl(url, view)
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // 当前版本,Android6.0以上在WebViewClient.onReceivedError已回调处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return
        delegate?.onReceivedError(view, errorCode, description, failingUrl)
    }
}
