/*
 * Shows the page at the route-supplied url in a WebView with a bare WebViewClient. Leaving by the
 * toolbar arrow or by the back key both post true to UserAgreementLiveData before going back, so
 * observers learn the page was closed.
 */
package com.ys.module.mine.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.widget.Toolbar

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.umeng.analytics.MobclickAgent
import com.ys.module.mine.R
import com.zm.common.BaseFragment

import kotlin.jvm.JvmField

import livedata.UserAgreementLiveData

@Route(path = "/module_mine/index/secrets")
class SecretsFragment :BaseFragment() {

    /**
     * Injected from the route's extras and empty by default; it is read only once, when the view
     * is set up.
     */
    @Autowired
    @JvmField
    var url :String = ""

    private fun initView() {
        requireView().findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
            UserAgreementLiveData.postValue(true)
            router.back()
        }
        requireView().findViewById<WebView>(R.id.contentView).loadUrl(url)
        // With any WebViewClient set, link taps load inside this WebView instead of being handed
        // to an external browser.
        requireView().findViewById<WebView>(R.id.contentView).webViewClient = object : WebViewClient() {}
    }

    override fun onBackPressed(): Boolean {
        UserAgreementLiveData.postValue(true)
        router.back()
        // Returning true marks the back press as handled.
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_secrets, container, false)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(SecretsFragment::class.java.simpleName)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(SecretsFragment::class.java.simpleName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view setup runs here because requireView needs the inflated view.
        initView()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    // hidden-state changes are ignored here
    override fun onHiddenChanged(hidden: Boolean) {
    }
}
