/*
 * Every public call here goes through one gate: when AdConfigs.isDebug() is false, the calls
 * return a fixed "no ads" result or do nothing. When the gate is open they pass on to
 * AdConfigManager (strategy and script lookups), AdViewFactory (requests and preloading) and
 * AdPoolFactory (putting an ad into a ViewGroup). Feed ads follow one path: check that valid
 * scripts exist, call AdViewFactory.requestAd, then observe the result with the caller's
 * LifecycleOwner. A ContainerObserver or RequestObserver then turns a successful AdInfo into a
 * shown view or an AdViewManager. The abstract callback classes have only no-op defaults, so
 * callers override just the events they need.
 */
package com.bravavik.android.admanager

import ad.AdPoolFactory
import ad.repository.AdConfigManager
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import base.data.AdStatusWatcher
import base.repository.AdInfo
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bravavik.android.ad.AdViewManager
import com.gl.lib_ad.AdConfigs
import com.bravavik.android.listener.AdViewListener
import com.zm.common.utils.LogUtils
import magicx.ad.AdViewFactory
import magicx.ad.view.ks.KsSplashHelper

object AdManager {

    /**
     * 检查是否存在指定的策略配置
     * @param sspName ssp名称
     * @return 是否存在
     */
    fun hasConfig(sspName: String): Boolean {
        // With the gate closed the answer is false without asking AdConfigManager, so every alias
        // below also reports false.
        if (!AdConfigs.isDebug()) {
            return false
        }
        return AdConfigManager.hasConfig(sspName)
    }

    /**
     * These five methods are aliases: each returns exactly what hasConfig returns for the same
     * name.
     */
    fun hasAd(sspName: String): Boolean = hasConfig(sspName)

    fun hasAdConfig(sspName: String): Boolean = hasConfig(sspName)

    fun isAdOpen(sspName: String): Boolean = hasConfig(sspName)

    fun isAdEnabled(sspName: String): Boolean = hasConfig(sspName)

    fun isShowAllowed(sspName: String): Boolean = hasConfig(sspName)

    /**
     * True exactly when the gate is closed; shouldHideAd returns the same value.
     */
    fun isAdDisabled(): Boolean = !AdConfigs.isDebug()

    fun shouldHideAd(): Boolean = isAdDisabled()

    /** There is no paid ad-free tier in this app, so no user is a VIP. */
    fun isVip(): Boolean = false


    /**
     * Checks scripts, not just a strategy entry, so this can be false for a name where hasConfig
     * is true.
     */
    fun hasValidScripts(sspName: String): Boolean {
        if (!AdConfigs.isDebug()) {
            return false
        }
        return AdConfigManager.hasValidScripts(sspName)
    }

    fun isAdAvailable(sspName: String): Boolean = hasValidScripts(sspName)

    /**
     * 预加载指定的ssp配置
     * @param sspName ssp名称
     */
    fun preloadSsp(sspName: String) {
        if (!AdConfigs.isDebug()) {
            return
        }
        AdConfigManager.preLoadSSPConfig(sspName)
    }

    fun prepareSlot(sspName: String) = preloadSsp(sspName)

    /**
     * 预加载广告
     */
    fun preload() {
        if (!AdConfigs.isDebug()) {
            return
        }
        AdViewFactory.preLoad()
    }



    /**
     * 更新广告信息
     * @param callInfo 更新信息
     */
    fun updateInfo(callInfo: Map<String, String>) {
        if (!AdConfigs.isDebug()) {
            return
        }
        AdViewFactory.updateInfo(callInfo)
    }

    /**
     * 获取策略的拓展字段
     */
    fun getExtendInt(sspName: String, key: String): Int {
        // Returns -1 in three cases: the gate is closed, no value is stored, or the value is
        // empty. For example "5" gives 5. A non-numeric string makes toInt throw
        // NumberFormatException, and it is not caught here.
        if (!AdConfigs.isDebug()) {
            return -1
        }
        return AdConfigManager.getExtendString(sspName, key)?.run {
            if (this.isNotEmpty()) {
                this.toInt()
            } else {
                -1
            }
        } ?: -1
    }

    fun isBlocked(): Boolean {
        if (!AdConfigs.isDebug()) {
            // This is the opposite of the other gated checks: a closed gate reports blocked
            // (true), not false.
            return true
        }
        return AdConfigManager.hasBlackConfig()
    }

    fun requestAdIntoView(owner: LifecycleOwner, adName: String, viewGroup: ViewGroup, hideViewGroup: Boolean = true) {
        requestAdIntoViewWithCallback(owner, adName, viewGroup, null, hideViewGroup)
    }

    /**
     * Exceptions from any step are caught and only printed, so callers never see a failure.
     * outerAdCallback is passed on to the ContainerObserver.
     */
    fun requestAdIntoViewWithCallback(
        owner: LifecycleOwner,
        adName: String,
        viewGroup: ViewGroup,
        outerAdCallback: AdCallback?,
        hideViewGroup: Boolean = true
    ) {
        LogUtils.e("尝试请求信息流广告：$adName")
        try {
            if (!AdConfigs.isDebug()) {
                // The container is hidden only when hideViewGroup is true. Otherwise it keeps
                // whatever visibility it had.
                if (hideViewGroup) {
                    viewGroup.visibility = View.GONE
                }
                LogUtils.e("is review ui，not allow to show ad, adName:$adName")
                return
            } else {
                // The container is made visible before the script check, so it stays visible (and
                // empty) when that check fails.
                viewGroup.visibility = View.VISIBLE
            }
            if (!AdConfigManager.hasValidScripts(adName)) {
                LogUtils.e("invaild ssp strategy :$adName")
                return
            }
            // The observer is bound to owner's lifecycle. If requestAd returns null, nothing is
            // observed and no callback fires.
            AdViewFactory.requestAd(adName)?.observe(owner, ContainerObserver(viewGroup, adName, outerAdCallback))
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun showAd(fragment: Fragment, adName: String, viewGroup: ViewGroup?, outerAdCallback: AdCallback? = null) {
        // A null viewGroup returns at once with no request. hideViewGroup keeps its default of
        // true.
        requestAdIntoViewWithCallback(fragment, adName, viewGroup ?: return, outerAdCallback)
    }

    fun requestAd(fragment: Fragment, adName: String, viewGroup: ViewGroup, outerAdCallback: AdCallback?) {
        requestAdIntoViewWithCallback(fragment, adName, viewGroup, outerAdCallback)
    }

    /**
     * 请求显示广告
     * @param owner 生命周期注册器
     * @param adName ssp名称
     */
    fun requestAd(owner: LifecycleOwner, adName: String, onRequestAdCallback: RequestCallback?) {
        LogUtils.e("尝试请求信息流广告：$adName")
        try {
            // These early returns do not call onFailAd, so a RequestCallback hears nothing when
            // the gate is closed or scripts are missing.
            if (!AdConfigs.isDebug()) {
                LogUtils.e("is review ui，not allow to show ad, adName:$adName")
                return
            }

            if (!AdConfigManager.hasValidScripts(adName)) {
                LogUtils.e("invaild ssp strategy :$adName")
                return
            }

            // RequestObserver only hands back an AdViewManager; it does not add anything to a
            // view.
            AdViewFactory.requestAd(adName)?.observe(owner, RequestObserver(onRequestAdCallback))
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    /**
     * 用户手动构建adInfo时，可直接显示广告
     * @param workInfo 广告信息
     * @param container 容器
     * @param outerAdCallback 回调
     * @param adViewCallback 最终构建的广告控制器
     */
    fun loadAdInfo(
        workInfo: AdInfo, container: ViewGroup, outerAdCallback: AdCallback?, adViewCallback: AdViewCallback?,
    ) {
        LogUtils.e("尝试加载信息流广告")
        try {
            // There is no script check on this path: the caller's AdInfo is loaded directly once
            // the gate is open.
            if (!AdConfigs.isDebug()) {
                LogUtils.e("is review ui，not allow to show ad, adName:")
                return
            }
            // The ad is put into container at this point, before adViewCallback receives the
            // manager that wraps the same adView.
            val adView = AdPoolFactory.loadAd(workInfo, container)
            val callback = object : AdViewListener(adView, 0, workInfo.sspName, outerAdCallback) {

            }
            val adViewManager = AdViewManager().apply {
                setAdView(adView)
            }
            adViewCallback?.getAdViewManager(adViewManager)

        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun showSplash(workInfo: AdInfo, container: ViewGroup?, outerAdCallback: AdCallback?, adViewCallback: AdViewCallback?) {
        // A null container returns without loading.
        loadAdInfo(workInfo, container ?: return, outerAdCallback, adViewCallback)
    }

    /**
     * 将请求成功的广告加载进容器的观察者
     */
    class ContainerObserver(
        private val viewGroup: ViewGroup, private val adName: String, private val outerAdCallback: AdCallback?,
    ) : Observer<AdInfo> {

        override fun onChanged(workInfo: AdInfo?) {
            // A null AdInfo or one with success false is ignored, so the container is left as the
            // request path set it.
            workInfo?.run {
                if (success) {
                    val adView = AdPoolFactory.loadAd(this, viewGroup)
                    val callback = object : AdViewListener(adView, 0, adName, outerAdCallback) {

                    }
                }
            }
        }
    }

    /**
     * 生命周期观察者
     */
    class RequestObserver(val callback: RequestCallback?) : Observer<AdInfo> {

        override fun onChanged(adInfo: AdInfo?) {
            // A null AdInfo counts as failure as well, so each change triggers exactly one of the
            // two callbacks.
            if (adInfo != null && adInfo.success) {
                val adViewManager = AdViewManager().apply {
                    setAdInfo(adInfo)
                }
                callback?.onRequestAd(adViewManager)
            } else {
                callback?.onFailAd()
            }
        }

    }

    /**
     * 开屏广告观察者
     */
    class StatusWatcher(val callback: RequestCallback?) : AdStatusWatcher<AdInfo> {

        /**
         * Unlike RequestObserver there is no success check: onRequestAd is called even with a null
         * or failed AdInfo, and onFailAd is never called.
         */
        override fun onChanged(t: AdInfo?) {
            val adViewManager = AdViewManager().apply {
                setAdInfo(t)
            }
            callback?.onRequestAd(adViewManager)
        }
    }

    /**
     * This path has no gate check, unlike the feed requests.
     */
    fun requestSplash(adName: String, onRequestAdCallback: RequestCallback?) {
        val adInfo = AdViewFactory.requestSplash(adName)
        adInfo.watch(StatusWatcher(onRequestAdCallback))
    }

    abstract class RequestCallback {

        /**
         * Both methods default to no-ops, so a subclass overrides only what it handles.
         */
        open fun onRequestAd(adViewManager: AdViewManager?) {}

        open fun onFailAd() {}
    }

    abstract class AdViewCallback {

        /**
         * Receives the AdViewManager built in loadAdInfo. It is not called if loading throws.
         */
        open fun getAdViewManager(adViewManager: AdViewManager?) {}

    }

    abstract class AdCallback {

        /**
         * Every event defaults to a no-op. This instance is passed through ContainerObserver or
         * loadAdInfo into AdViewListener.
         */
        open fun onAdShow() {}

        open fun onAdClick() {}

        open fun onVideoComplete() {}

        open fun onReward() {}

        open fun onAdClose() {}

        open fun onAdViewEmpty() {}

        open fun onNoAD() {}


        open fun onTimeOut() {}

        open fun onSkipSplashAd() {}

    }

    /**
     * Both subclasses add nothing to AdCallback and can be used wherever an AdCallback is
     * expected.
     */
    abstract class AdShowListener : AdCallback()

    abstract class AdListener : AdCallback()

    fun wrapSplash(viewGroup: ViewGroup, any: Any) {
        /**
         * With the gate closed KsSplashHelper is never called, so the ViewGroup is left as it is.
         */
        if (!AdConfigs.isDebug()) {
            return
        }
        KsSplashHelper.wrapper(viewGroup, any)
    }

    /**
     * Passes the FragmentManager through as the untyped second argument of wrapSplash.
     */
    fun attachTo(viewGroup: ViewGroup, fragmentManager: FragmentManager) = wrapSplash(viewGroup, fragmentManager)

}
