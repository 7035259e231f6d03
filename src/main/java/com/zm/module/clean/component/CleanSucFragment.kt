/*
 * Shows the finished-cleaning result screen: it fills the title and message from the arguments,
 * spins a background ray image without end, runs a short countdown and loads ads picked by the
 * scene type. getCleanSucAd sets the three placement fields that showChaPing, showDialog and
 * showVideo read, so it must run before them. All three ads share the frame_ad container. Leaving
 * the page always goes through showVideo, and the navigation runs in its callback. While the
 * countdown text is visible, back presses are refused.
 */
package com.zm.module.clean.component

import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible

import app.MyApplication

import com.alibaba.android.arouter.facade.annotation.Route
import com.bravavik.android.navigation.Navigator
import com.bravavik.android.admanager.AdManager
import com.zm.common.BaseActivity
import com.zm.common.BaseActivity2
import com.zm.common.BaseFragment
import com.zm.module.clean.R

import configs.Constants

/**
 * Reached through the router path below; the "type", "title" and "contentText" arguments set the
 * scene and the texts shown.
 */
@Route(path = "/module_clean/clean_succ")
class CleanSucFragment : BaseFragment() {

    /**
     * Kept so that onDestroy can stop the endless rotation started by lightAnimation.
     */
    private var lightAnimator: ObjectAnimator? = null
    private var titleStr = ""
    private var contentTextStr = ""
    /**
     * Read from the "type" argument and mapped to ad placements in getCleanSucAd; it is 0 when the
     * argument is absent.
     */
    private var sceneType = 0
    private var timer: CountDownTimer? = null
    /**
     * These three placement ids stay at their initial values unless sceneType matches a branch in
     * getCleanSucAd.
     */
    private var chaping = ""
    private var video = ""
    private var dialogad = ""
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_clean_succ, container, false)
    }

    private var startTime: Long = 0
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        startTime = System.currentTimeMillis()
        // A missing argument falls back to 0 or to the default text, so the view always gets a
        // string.
        sceneType = arguments?.getInt("type") ?: 0
        titleStr = arguments?.getString("title") ?: "垃圾清理"
        contentTextStr = arguments?.getString("contentText") ?: "手机空间很干净"

        val title = requireView().findViewById<TextView>(R.id.title)
        title.text = titleStr

        val contentText = requireView().findViewById<TextView>(R.id.succ_content)
        contentText.text = contentTextStr
        lightAnimation()
        val iv_back = requireView().findViewById<ImageView>(R.id.iv_back)
        iv_back.setOnClickListener(){
            finishPage(true)
        }
        // About 3 seconds of countdown. The first tick, at about 2999 ms left, shows 2999/1000 + 1
        // = 3. A tick at about 1999 ms shows 2. The back icon stays hidden until onFinish brings
        // it back.
        timer = object : CountDownTimer(2999, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Uses view? so that ticks arriving after the view is gone do nothing.
                view?.findViewById<TextView>(R.id.tv_countDown)?.isVisible = true
                view?.findViewById<ImageView>(R.id.iv_back)?.isGone = true
                view?.findViewById<TextView>(R.id.tv_countDown)?.text =
                    ((millisUntilFinished / 1000) + 1).toInt().toString()
            }

            override fun onFinish() {
                view?.findViewById<ImageView>(R.id.iv_back)?.isVisible = true
                view?.findViewById<TextView>(R.id.tv_countDown)?.isGone = true
            }
        }
        timer?.start()
        getCleanSucAd()
    }
    /**
     * Plays the video ad first (or skips it), then navigates in the callback. With isBack set, a
     * BaseActivity2 host goes home, and any other host forwards to the clean task route.
     */
    private fun finishPage(isBack:Boolean=false){
        showVideo(){
            if (isBack){
                if (activity is BaseActivity2){
                    if (Constants.fromEnter=="newred"){
                        Navigator.getInstance().backToHome()
                    }else{
                        // Only when this is not the first launch and the launch count is 3 or less
                        // is the task sent to the background before going home.
                        if (!MyApplication.isFirstLaunch&&MyApplication.launchCount()<=3){
                            BaseActivity.context?.moveTaskToBack(false)
                        }
                        Navigator.getInstance().backToHome()
                    }
                }else{
                    router.forward("/module_clean/cleantask")
                }
            }else{
                if (activity is BaseActivity2){
                    if (Constants.fromEnter=="newred"){
                        Navigator.getInstance().backToHome()
                    }
                }
            }
        }

    }

    private fun getCleanSucAd() {
        // In review state no placement is set and no ad is requested.
        if (Constants.DYNC_REVIEW_STATE) return

        // Each listed scene type gives its own set of interstitial, video and dialog placements.
        when (sceneType) {
            6 -> {
                chaping = "in_qljs_chaping"
                video = "in_qljs_video"
                dialogad = "in_qljs_dialog"
            }
            7 -> {
                chaping = "in_sjjs_chaping"
                video = "in_sjjs_video"
                dialogad = "in_sjjs_dialog"
            }
            8 -> {
                chaping = "in_wljs_chaping"
                video = "in_wljs_video"
                dialogad = "in_wljs_dialog"
            }
            25 -> {
                chaping = "in_zhjc_chaping"
                video = "in_zhjc_video"
                dialogad = "in_zhjc_dialog"
            }
            26 -> {
                chaping = "in_zfhj_chaping"
                video = "in_zfhj_video"
                dialogad = "in_zfhj_dialog"
            }
            27 -> {
                chaping = "in_dcyh_chaping"
                video = "in_dcyh_video"
                dialogad = "in_dcyh_dialog"
            }
            28 -> {
                chaping = "in_rjjc_chaping"
                video = "in_rjjc_video"
                dialogad = "in_rjjc_dialog"
            }
            29 -> {
                chaping = "in_aq_chaping"
                video = "in_aq_video"
                dialogad = "in_aq_dialog"
            }
        }

        // Both ads are requested as soon as the page first becomes visible. The video ad waits
        // until the user leaves.
        showChaPing()
        showDialog()
    }

    private fun lightAnimation() {
        val animator = ObjectAnimator.ofFloat(
            requireView().findViewById<AppCompatImageView>(R.id.background_ray), "rotation", 0f, 360f
        ).apply {
            // A full turn every 5000 ms with linear timing gives a steady 72 degrees per second.
            duration = 5000
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
        animator.start()
        lightAnimator = animator
    }

    /**
     * 显示插屏广告
     */
    private fun showChaPing() {
        Log.d("CleanSucTag", "chaping=$chaping")
        if (AdManager.isAdDisabled()) {
            return
        }
        if (!AdManager.hasAdConfig(chaping)) {
            return
        }
        // The callback overrides nothing, so frame_ad visibility is not changed here.
        AdManager.showAd(this, chaping, requireView().findViewById<FrameLayout>(R.id.frame_ad), object : AdManager.AdCallback() {

        })
    }
    /**
     * 显示弹窗广告
     */
    private fun showDialog() {
        Log.d("CleanSucTag", "dialogad=$dialogad")
        if (AdManager.isAdDisabled()) {
            return
        }
        if (!AdManager.hasAdConfig(dialogad)) {
            return
        }
        AdManager.showAd(this, dialogad, requireView().findViewById<FrameLayout>(R.id.frame_ad), object : AdManager.AdCallback() {
            override fun onAdClose() {
                super.onAdClose()
                // Closing or not getting the dialog ad hides the shared frame, while a shown ad
                // makes it white and visible.
                this@CleanSucFragment.view?.findViewById<FrameLayout>(R.id.frame_ad)?.isVisible = false
            }

            override fun onAdShow() {
                super.onAdShow()
                requireView().findViewById<FrameLayout>(R.id.frame_ad)?.apply {
                    setBackgroundColor(this@CleanSucFragment.resources.getColor(R.color.white))
                    isVisible = true
                }
            }

            override fun onNoAD() {
                super.onNoAD()
                this@CleanSucFragment.view?.findViewById<FrameLayout>(R.id.frame_ad)?.isVisible = false
            }
        })
    }
    /**
     * 显示视频广告，广告结束或无广告时执行回调
     */
    private fun showVideo(callback :()->Unit={}) {
        Log.d("CleanSucTag", "video=$video")
        // Every early return still runs the callback, so leaving the page never depends on an ad
        // loading.
        if (Constants.DYNC_REVIEW_STATE) {
            callback.invoke()
            return
        }
        if (AdManager.isAdDisabled()) {
            callback.invoke()
            return
        }
        if (!AdManager.hasAdConfig(video)) {
            callback.invoke()
            return
        }
        var called = false
        // Several ad events can fire for one showing, for example onReward and then onAdClose. The
        // flag makes the navigation callback run only once.
        val once = { if (!called) { called = true; callback.invoke() } }
        AdManager.showAd(this, video, requireView().findViewById<FrameLayout>(R.id.frame_ad), object : AdManager.AdCallback() {
            override fun onAdClose() {
                super.onAdClose()
                once()
            }
            override fun onAdViewEmpty() {
                super.onAdViewEmpty()
                once()
            }

            override fun onNoAD() {
                super.onNoAD()
                once()
            }

            override fun onReward() {
                super.onReward()
                once()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // An empty listener makes the root view clickable, so touches on this page are not passed
        // to views behind it.
        view.setOnClickListener { }
        super.onViewCreated(view, savedInstanceState)
    }
    override fun onBackPressed(): Boolean {
        // A visible countdown means the timer is still running. Back then shows a toast and is
        // consumed without leaving.
        if (view?.findViewById<TextView>(R.id.tv_countDown)?.isVisible == true) {
            toast("请稍后")
        } else {
            finishPage(true)
        }
        return true
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer and the rotation so they do not keep running after the fragment is gone.
        timer?.cancel()
        lightAnimator?.cancel()
    }

    companion object {
        const val TAG = "CleanSuccFragment"
    }

}
