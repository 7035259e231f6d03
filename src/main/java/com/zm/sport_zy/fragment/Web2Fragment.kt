/*
 * Hosts a bridged web page inside a routed fragment, with a progress bar, a network-error panel
 * and back-key handoff to the page. On first visibility it wires observers, configures the web
 * view and its chrome client, then passes `url` and the fragment arguments to
 * BridgeRegisterHelper. Load errors hide the web view and show the error panel, and tapping the
 * panel retries when a connection exists. ProgressWebChromeClient shows the web view again only
 * once a load reaches 100 while the panel is hidden.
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

@Route(path = "/module_king/webview2")
class Web2Fragment : BaseFragment() {

    /**
     * Read only in onFragmentFirstVisible, so a new value must be set before the fragment first
     * becomes visible to take effect.
     */
    var url = H5.DRINK_EXAMINE


    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        //收到通知时重新加载
        EventHolder.observe(this, Observer {
            // Any emission reloads the page through the same path as the error-panel retry.
            retry()
        })
        WxBindStateLiveData.liveData.observe(this, Observer {
            // Only failed binds (non-zero errorCode) are reported, and only while this fragment is
            // resumed, so a fragment in the background shows no snackbar.
            if (lifecycle.currentState == Lifecycle.State.RESUMED && it.errorCode != 0) {
                snackbar(rootView, it.errorMessage)
            }
        })


        val bundle = arguments
        // Runs before setupWebView and initBridge so the chrome client and settings are in place
        // before the bridge receives the url.
        initWebView()
        // Both onReceivedError overloads are overridden. The request-based one fires for any
        // failing resource, not just the main frame, so a failed sub-resource also shows the error
        // panel.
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


        // Only an explicit true for "no_bar" hides the app bar. Missing arguments or a missing key
        // keep it shown.
        if (arguments?.getBoolean("no_bar", false)==true) {
            requireView().findViewById<AppBarLayout>(R.id.app_bar).visibility = View.GONE
        }

        initClicks()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web_view, container, false)
    }


    private fun initClicks() {

        requireView().findViewById<ConstraintLayout>(R.id.clNetError).setOnClickListener {
            EventTracker.tracker.track("user_action", listOf("null", "off_network_page_click", "null", "null"))

            // Without a connection a toast is shown and the error panel stays visible.
            if (ConnectivityHelper.isNetworkConnected(requireContext())) {
                retry()
            } else {
                toast(R.string.check_net_error)
            }
        }


    }

    /**
     * The web view stays hidden here. ProgressWebChromeClient reveals it only when the reload
     * reaches 100 and the error panel is still hidden.
     */
    fun retry() {
        requireView().findViewById<ConstraintLayout>(R.id.clNetError).visibility = View.GONE
        requireView().findViewById<ProgressView>(R.id.progressView)?.visibility = View.VISIBLE

        BridgeRegisterHelper.reload(requireView().findViewById(R.id.webview))
    }

    /**
     * 当页面有网络错误时显示错误视图
     */
    private fun showNetError() {
        // Hides the web view so the panel replaces it until a later load completes.
        EventTracker.tracker.track("user_action", listOf("null", "off_network_page_show", "null", "null"))

        requireView().findViewById<ConstraintLayout>(R.id.clNetError).visibility = View.VISIBLE
        requireView().findViewById<WebView>(R.id.webview).visibility = View.GONE
    }

    /**
     * 初始化webview设置
     * 注册jsbridge
     */
    private fun initWebView() {
        // Skips setup when the fragment is not attached to a context.
        if (context == null) {
            return
        }


        BridgeRegisterHelper.setupChromeClient(this, requireView().findViewById(R.id.webview), ProgressWebChromeClient())


        requireView().findViewById<WebView>(R.id.webview).settings.apply {
            allowFileAccess = true
            cacheMode = WebSettings.LOAD_DEFAULT

        }



    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results so a file chooser opened from the page receives the user's selection.
        BridgeRegisterHelper.handleFileChooserResult(requestCode, resultCode, data)
    }


    override fun onBackPressed(): Boolean {

        // Local `url` shadows the field and holds the page currently loaded, not the initial one.
        val url = requireView().findViewById<WVJBWebView>(R.id.webview).url

        // For pages under this prefix, back is consumed at once by returning true, and the page's
        // "clickBack" handler decides the rest. Only a reply of "0" pops the router. Other URLs
        // return false so the host handles back itself.
        if (url?.startsWith("https://h5.app.example") == true) {
            requireView().findViewById<WVJBWebView>(R.id.webview).callHandler("clickBack", null, object : WVJBWebView.WVJBResponseCallback<Any> {
                override fun onResult(data: Any?) {
                    if (data=="0") {
                        router.back()
                    }
                }
            })
            return true
        } else {
            return false
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the web view together with the fragment's view.
        requireView().findViewById<WVJBWebView>(R.id.webview).destroy()
    }


    override fun onPause() {
        super.onPause()
        // Pausing and resuming the web view follow the fragment's own lifecycle.
        requireView().findViewById<WVJBWebView>(R.id.webview).onPause()
    }


    override fun onResume() {
        super.onResume()
        requireView().findViewById<WVJBWebView>(R.id.webview).onResume()

    }


    /**
     * 进度条和错误处理
     */
    inner class ProgressWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, progress: Int) {

            val fragmentView = this@Web2Fragment.view
            // At 100 the progress view is hidden. Below 100 its value is updated.
            if (progress == 100) {
                fragmentView?.findViewById<ProgressView>(R.id.progressView)?.visibility = View.GONE
            } else {
                fragmentView?.findViewById<ProgressView>(R.id.progressView)?.progress = progress
            }
            val webview = fragmentView?.findViewById<WebView>(R.id.webview)
            // Trace: an error hides the web view and shows the panel, and retry hides the panel.
            // When the reload reaches 100, the web view is shown. If a new error shows the panel
            // again first, the web view stays hidden.
            if (webview != null && webview.visibility == View.GONE && requireView().findViewById<ConstraintLayout>(R.id.clNetError).visibility == View.GONE) {
                if (progress == 100) {
                    webview.visibility = View.VISIBLE
                }
            }
            super.onProgressChanged(view, progress)
        }



    }

}
