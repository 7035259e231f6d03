/*
 * Overlays a progress bar on an activity's content view and advances it one percent per
 * main-thread message. It stops when progress reaches 100 or the channel check turns false, then
 * removes the overlay and runs the caller's callback. showProgress inflates and styles the overlay
 * and posts the first tick, the handler reschedules itself, and finishProgress cancels pending
 * ticks, detaches the view and calls onFinish. Duration and style live in the companion, so all
 * instances share them and they must be set before showProgress to apply.
 */
package com.android.sdk.oun.impl

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.android.sdk.oun.R
import com.android.sdk.oun.infomation.InformationCenter
import com.bravavik.android.config.LauncherProgress
import com.bravavik.android.log.Logger as LauncherLog

class LauncherProgressImpl {

    private var rootView: ViewGroup? = null
    private var progressView: View? = null
    private var titleView: AppCompatTextView? = null
    private var percentView: AppCompatTextView? = null
    private var progressBar: ProgressBar? = null
    private var progress = 0
    /**
     * A no-op until showProgress stores the caller's callback; finishProgress invokes whichever
     * one is current.
     */
    private var onFinish: () -> Unit = {}

    fun showProgress(activity: Activity, onFinish: () -> Unit) {
        // With duration 0 or the channel check false, nothing is shown and onFinish runs at once.
        if ((duration != 0) && InformationCenter.isChannelWritten()) {
            this.onFinish = onFinish
            rootView = activity.findViewById(android.R.id.content)
            progressView = LayoutInflater.from(activity).inflate(R.layout.progress_load, null)
            titleView = progressView?.findViewById(R.id.tvTitle)
            percentView = progressView?.findViewById(R.id.tvProNumb)
            progressBar = progressView?.findViewById(R.id.progressBar)
            progressConfig?.let { config ->
                config.text?.apply {
                    titleView?.text = this
                    percentView?.text = this
                }
                if (config.textColor != 0) {
                    titleView?.setTextColor(config.textColor)
                    percentView?.setTextColor(config.textColor)
                }
                if (config.textSize != 0f) {
                    titleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize)
                    percentView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize)
                }
                if (config.progressDrawableRes != 0) {
                    progressBar?.progressDrawable =
                        ContextCompat.getDrawable(activity, config.progressDrawableRes)
                }
            }
            // The overlay goes into the content container, the same parent that finishProgress
            // removes it from.
            rootView?.removeView(progressView)
            rootView?.addView(progressView)
            handler.sendEmptyMessage(101)
        } else {
            onFinish()
            LauncherLog.logInfo("渠道已回写，不需要展示进度条")
        }
    }

    // Message 101 advances the progress by one percent per tick.
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if ((msg?.what) == 101) {
                progress += 1
                progressBar?.progress = progress
                if (progress < 100) {
                    if (InformationCenter.isChannelWritten()) {
                        // The delay uses integer division: the default 3000 gives 30 ms per tick,
                        // about 3 s in all, and any duration under 100 gives 0 ms.
                        sendEmptyMessageDelayed(101, duration.toLong() / 100)
                    } else {
                        LauncherLog.logInfo("渠道已回写，提前结束进度条")
                        finishProgress(this)
                    }
                } else {
                    finishProgress(this)
                }
                // This runs after either finish branch as well, so the last tick still writes its
                // percent to the detached label.
                percentView?.text = "${progress}%"
            }
        }
    }

    fun finishProgress(handler: Handler) {
        // Dropping queued 101 messages stops any further ticks, even if one is already pending.
        handler.removeMessages(101)
        progressView?.let {
            rootView?.removeView(it)
        }
        onFinish()
    }

    companion object {
        private var progressConfig: LauncherProgress.ProgressConfig? = null
        /**
         * Read on every tick, so changing it mid-run changes the remaining delays.
         */
        private var duration = 3000

        fun updateDuration(duration: Int) {
            this.duration = duration
        }

        fun updateProgressConfig(progressConfig: LauncherProgress.ProgressConfig) {
            this.progressConfig = progressConfig
        }
    }
}
