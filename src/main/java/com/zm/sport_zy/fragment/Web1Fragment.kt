/*
 * Hosts a bridged WebView page in a routable fragment and loads `url` into it the first time the
 * fragment becomes visible. Setup in onFragmentFirstVisible runs in a fixed order: observers, then
 * the chrome client and settings, then the error-catching WebViewClient, and finally bridge
 * initialisation with the URL and the arguments. A load error hides the WebView and shows the
 * clNetError panel. Tapping that panel reloads the page only when a network is connected.
 * ProgressChromeClient shows the WebView again once progress reaches 100 with the panel hidden.
 */
package com.zm.sport_zy.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.appbar.AppBarLayout
import com.bravavik.android.util.ConnectivityHelper
import com.bravavik.android.tracker.EventTracker
import com.bravavik.android.bus.EventHolder
import com.ys.module.mine.component.ProgressView
import com.ys.module.mine.helper.BridgeRegisterHelper
import com.zm.common.BaseFragment
import com.zm.common.utils.LogUtils
import com.zm.sport_zy.R

import configs.H5

import livedata.WxBindStateLiveData

import wendu.webviewjavascriptbridge.WVJBWebView

@Route(path = "/module_king/webview1")
class Web1Fragment : BaseFragment() {

    /**
     * Public and mutable, but read only when initBridge is called, so a caller must set it before
     * the fragment is first visible.
     */
    var url: String = H5.FOOD_RECORD

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web_view, container, false)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()

        // Any emission from EventHolder triggers a reload, whatever value it carries.
        EventHolder.observe(this, Observer {
            reloadPage()
        })
        WxBindStateLiveData.observe(this, Observer {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                // A null or non-zero errorCode counts as failure and shows a snackbar only while
                // resumed; errorCode 0 shows nothing.
                if (it.errorCode == null || it.errorCode != 0) {
                    snackbar(
                        rootView, it.errorMessage
                    )
                }
            }
        })

        val bundle = arguments
        // The chrome client and settings are applied before initBridge receives the URL.
        initWebView()
        // Both the request-based and the older errorCode-based onReceivedError overloads lead to
        // showNetError, so either form of reported error brings up the panel.
        BridgeRegisterHelper.setupWebView(requireView().findViewById(R.id.webview), object : WebViewClient() {
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                showNetError()
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                showNetError()
            }
        })
        LogUtils.tag("h5-urlTrack").i(url)
        BridgeRegisterHelper.initBridge(requireView().findViewById(R.id.webview), url, bundle)
        // The app bar is hidden only when the "no_bar" argument is true; a missing bundle or key
        // keeps it visible.
        if (bundle != null && bundle.getBoolean("no_bar", false)) {
            requireView().findViewById<AppBarLayout>(R.id.app_bar).visibility = View.GONE
        }

        initClicks()
    }

    private fun initClicks() {
        requireView().findViewById<ConstraintLayout>(R.id.clNetError).setOnClickListener {
            // The tap is tracked before the connectivity check, so it is recorded even when no
            // reload happens.
            EventTracker.tracker.track("user_action", listOf("null", "off_network_page_click", "null", "null"))
            if (ConnectivityHelper.isNetworkConnected(requireContext())) {
                //重新加载
                reloadPage()
            } else {
                //当前网络不可用
                toast(R.string.check_net_error)
            }
        }
    }

    /**
     * 初始化WebView
     */
    private fun initWebView() {
        //context是否为null，则取决于Fragment是否已经依附于Activity
        if (context == null) {
            // Without a context, the chrome client and settings are skipped, but bridge setup in
            // the caller still runs.
            return
        }
        BridgeRegisterHelper.setupChromeClient(this, requireView().findViewById(R.id.webview), ProgressChromeClient())
        val settings: WebSettings = requireView().findViewById<WebView>(R.id.webview).settings
        settings.allowFileAccess = true //允许访问文件
        settings.cacheMode = WebSettings.LOAD_DEFAULT
    }

    fun reloadPage() {
        // The panel must be hidden first, because ProgressChromeClient reveals the WebView at 100
        // only while the panel is gone.
        requireView().findViewById<ConstraintLayout>(R.id.clNetError).visibility = View.GONE
        requireView().findViewById<ProgressView>(R.id.progressView)?.visibility = View.VISIBLE

        BridgeRegisterHelper.reload(requireView().findViewById(R.id.webview))
    }

    private fun showNetError() {
        EventTracker.tracker.track("user_action", listOf("null", "off_network_page_show", "null", "null"))
        requireView().findViewById<ConstraintLayout>(R.id.clNetError).visibility = View.VISIBLE
        // The WebView stays hidden until a later load reaches 100 with the panel hidden.
        requireView().findViewById<WebView>(R.id.webview).visibility = View.GONE
    }

    inner class ProgressChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // 页面视图可能已不存在
            val fragmentView = this@Web1Fragment.view
            if (newProgress == 100) {
                fragmentView?.findViewById<ProgressView>(R.id.progressView)?.visibility = View.GONE
            } else {
                fragmentView?.findViewById<ProgressView>(R.id.progressView)?.setProgress(newProgress)
            }
            val webView = fragmentView?.findViewById<WebView>(R.id.webview)
            if (webView != null && webView.visibility == View.GONE) {
                // Progress 100 with the panel still visible leaves the WebView hidden; it is
                // revealed only when both conditions hold.
                if (requireView().findViewById<ConstraintLayout>(R.id.clNetError).visibility == View.GONE && newProgress == 100
                ) {
                    webView.visibility = View.VISIBLE
                }
            }
            super.onProgressChanged(view, newProgress)
        }
    }

    override fun onResume() {
        super.onResume()
        // Keeps the WebView's own pause and resume in step with the fragment lifecycle.
        requireView().findViewById<WebView>(R.id.webview).onResume()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<WebView>(R.id.webview).onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<WebView>(R.id.webview).destroy()
    }

    override fun onBackPressed(): Boolean {
        val webView = requireView().findViewById<WVJBWebView>(R.id.webview)
        // For URLs with this prefix, the back press is consumed and the page decides: a "0" reply
        // navigates back, any other reply stays. Other URLs return false so the caller handles
        // back.
        if (webView.url?.startsWith("https://h5.example") == true) {
            webView.callHandler("clickBack", null, WVJBWebView.WVJBResponseCallback<Any> {
                if (it == "0") {
                    router.back()
                }
            })
            return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Lets the bridge helper complete a pending file-chooser request.
        BridgeRegisterHelper.handleFileChooserResult(requestCode, resultCode, data)
    }
}
