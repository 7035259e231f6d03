/*
 * Shows a splash ad on the first visible moment of this screen, then moves on to the next screen,
 * with a timer as a fallback. onFragmentFirstVisible checks several gates, schedules a 6000 ms
 * fallback jump on mHandler, starts a preload after 4 s and calls loadSplash. The request callback
 * cancels the pending handler messages and posts the result into adLiveData. Its observer either
 * jumps at once on failure, or shows the ad and sets a fresh deadline of at least 3000 ms.
 * jumpToNext either goes back and forwards a pending intent on a hot start, or replaces the screen
 * with the main one.
 */
package com.ys.peaswalk.component

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManagerHelper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.gl.lib_ad.AdConfigs
import com.jeremyliao.liveeventbus.LiveEventBus
import com.bravavik.android.hotstart.HotStartCallback as HotStartBridge
import com.bravavik.android.admanager.AdManager
import com.bravavik.android.ad.AdViewManager
import com.umeng.analytics.MobclickAgent
import com.ys.peaswalk.R
import com.zm.common.BaseFragment
import com.zm.common.livedata.HotStartLiveData
import com.zm.common.utils.LogUtils
import configs.APP_MAIN
import configs.Constants
import kotlinx.android.synthetic.main.fragment_splash_ad.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Route(path = "/app/splashAd")
class SplashAdFragment : BaseFragment() {

    /**
     * Filled in by router injection; jumpToNext reads it to choose between going back and
     * replacing with the main screen.
     */
    @JvmField
    @Autowired
    var isHotstartBack: Boolean = false

    /**
     * Set by the AdViewCallback while the ad is shown, and used by onPause, onResume and
     * onDestroyView to drive the ad view.
     */
    var mAdViewManager: AdViewManager? = null
    /**
     * Holds the pending jump; each removeCallbacksAndMessages(null) call clears every message on
     * it, including the fallback and any rescheduled jump.
     */
    val mHandler = Handler()
    /**
     * Carries the ad from the request callback to the observer; postValue lets the callback run
     * off the main thread while onChanged runs on it.
     */
    val adLiveData = MutableLiveData<AdViewManager?>()
    private var adObserver: Observer<AdViewManager?>? = null


    fun delayJump(time: Long) {
        LogUtils.tag("adlog").i("delay jump , $time")
        // The task first removes the ad observer, so an ad that arrives late is never shown, and
        // hides the container before jumping.
        mHandler.postDelayed(JumpToNextTask {
            LogUtils.tag("adlog").i("请求加载时长超过6s , 进入开屏")
            adObserver?.let {
                LogUtils.tag("adlog").i("删除广告状态监听")
                adLiveData.removeObserver(it)
            }
            // The synthetic view reference can be null once the view is gone, so it is checked
            // before it is hidden.
            if (container_splash_ad != null) {
                container_splash_ad.visibility = View.GONE
            }
        }, time)
    }

    inner class JumpToNextTask(
        private val task: () -> Unit = {}
    ) : Runnable {
        // The extra cleanup runs before navigation; the default task does nothing.
        override fun run() {
            task()
            jumpToNext()
        }
    }

    fun jumpToNext() {
        var isSaveState = false
        activity?.run {
            isSaveState = FragmentManagerHelper.getStateSaved(supportFragmentManager)
        }
        LogUtils.tag("HotStartTag")
            .d("SplashAdFragment jumpNext isHotstartBack :$isHotstartBack isSaveState=$isSaveState")
        // A hot start pops this screen off and hands over any queued intent, while a cold start
        // preloads ads and then replaces with the main screen.
        if (isHotstartBack) {
            router.back()
            postIntentTask()
        } else {
            AdManager.preload()//先预加载
            router.replace(APP_MAIN)
        }
    }

    /**
     * 加载闪屏广告
     */
    private fun loadSplash() {

        // Taken before the request and read in both closures to measure how long loading took.
        val start = SystemClock.elapsedRealtime()
        AdManager.requestSplash("in_all_kaiping",
            object : AdManager.RequestCallback() {
                override fun onRequestAd(adViewManager: AdViewManager?) {
                    super.onRequestAd(adViewManager)
                    LogUtils.tag("adlog").i("广告加载成功 ， 删除延迟消息")
                    // Cancels the 6000 ms fallback as soon as a result arrives, because the
                    // observer sets its own deadline.
                    mHandler.removeCallbacksAndMessages(null)
                    val end = SystemClock.elapsedRealtime()
                    val interval = end - start
                    LogUtils.tag("adlog").i("广告加载成功 ， 耗时 ： $interval")
                    LogUtils.tag("adlog").i("剩余进入开屏时间 ： ${6000 - interval}")
                    adLiveData.postValue(adViewManager)
                }
            }
        )

        adObserver = object : Observer<AdViewManager?> {
            override fun onChanged(dt: AdViewManager?) {
                // A null result or one whose success flag is not true skips the ad and jumps at
                // once.
                if (dt == null || dt.adInfo?.success != true) {
                    jumpToNext()
                    return
                }

                adLiveData.removeObservers(this@SplashAdFragment)

                val container = container_splash_ad
                container?.run {
                    AdManager.attachTo(this, childFragmentManager)
                }

                // Makes sure that a repeated close callback causes only one jump.
                var isClose = false
                AdManager.showSplash(
                    dt.adInfo!!,
                    container_splash_ad,
                    object : AdManager.AdShowListener() {
                        override fun onAdClose() {
                            super.onAdClose()
                            LogUtils.tag("adlog").d("广告关闭了")
                            if (!isClose) jumpToNext()
                            isClose = true
                        }

                        // Showing the ad clears whatever jump is pending on the handler at that
                        // moment.
                        override fun onAdShow() {
                            super.onAdShow()
                            LogUtils.tag("adlog").i("广告展示了")
                            //主动删除延迟消息
                            mHandler.removeCallbacksAndMessages(null)
                        }

                    },
                    object : AdManager.AdViewCallback() {
                        override fun getAdViewManager(adViewManager: AdViewManager?) {
                            super.getAdViewManager(adViewManager)
                            mAdViewManager = adViewManager
                        }

                    }
                )


                AdManager.preload()
                val end = SystemClock.elapsedRealtime()
                val interval = end - start

                LogUtils.tag("adlog").i("广告加载成功 2， 耗时 ： $interval")
                LogUtils.tag("adlog").i("剩余进入开屏时间 2： ${6000 - interval}")
                // The deadline is the remaining part of 6000 ms, but never less than 3000 ms. For
                // example, a load time of 1200 ms gives 4800 ms, and a load time of 4500 ms gives
                // 1500 ms, which is raised to 3000 ms.
                var delayTime = 6000 - interval
                if (delayTime < 3000) delayTime = 3000
                delayJump(delayTime)

            }
        }

        // observeForever is not tied to the lifecycle, so the observer stays registered until it
        // is removed, for example by the task in delayJump.
        adObserver?.run {
            adLiveData.observeForever(this)
        }

    }

    private fun postIntentTask() {
        // This only acts when the activity implements the bridge; it signals HotStartLiveData and
        // reposts the consumed intent on the "PUSHGO" channel.
        if (activity != null && (activity is HotStartBridge)) {
            HotStartLiveData.postValue(true)
            val task = (activity as HotStartBridge).consumeIntentTask()
            LogUtils.tag("startTrack").i("SplashAdFragment postIntentTask intent=${task == null}")
            if (task != null) {
                LiveEventBus.get<Intent>("PUSHGO").post(task)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return LayoutInflater.from(context).inflate(R.layout.fragment_splash_ad, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mAdViewManager?.adView?.destroy()
        // Clears pending jumps so that no navigation fires after the view is gone.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        LogUtils.tag("startTrack").i("SplashAdFragment onFragmentFirstVisible")
        // Review state goes straight to the main screen, skipping both the preload and the
        // hot-start handling; the other gates fall through to jumpToNext.
        if (Constants.DYNC_REVIEW_STATE) {
            router.replace(APP_MAIN)
            return
        }

        if (!AdConfigs.config.isSplashEnabled) {
            jumpToNext()
            return
        }

        if (AdManager.isBlocked()) {
            LogUtils.tag("SplashAdToMain").i("黑名单")
            jumpToNext()
            return
        }

        if (!AdManager.hasAd("in_all_kaiping")) {
            jumpToNext()
            return
        }

        // 如果广告加载不到 进入开屏时间均为6s
        delayJump(6000)
        // Preloads 4 s later on a background coroutine, whatever the outcome of the splash
        // request.
        GlobalScope.launch {
            delay(4000)
            LogUtils.tag("adlog").i("4s后开启预加载")
            AdManager.preload()
        }
        loadSplash()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back and Home are consumed with no action, so the user cannot leave the splash; every
        // other key goes to super.
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
            }
            KeyEvent.KEYCODE_HOME -> {
            }
            else -> return super.onKeyDown(keyCode, event)
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        // Pauses the ad view and ends the analytics page timing, while onResume does the reverse.
        mAdViewManager?.adView?.pause()
        MobclickAgent.onPageEnd(SplashAdFragment::class.java.simpleName)
    }

    override fun onResume() {
        super.onResume()
        mAdViewManager?.adView?.resume()
        MobclickAgent.onPageStart(SplashAdFragment::class.java.simpleName)
    }

}
