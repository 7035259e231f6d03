/*
 * Drives a speed-boost display in stages. setNetSpeedData resets the views and shows the starting
 * figures, then after a delay starts the SpeedProgressView with three callbacks. These switch the
 * status text, update the current speed as progress values arrive, and finally swap to the result
 * panel and play the trophy animation. All timing goes through one Handler, so a new call or
 * stopSpeedAnimation drops any start still pending.
 */
package com.zm.module.clean.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.zm.module.clean.R

import java.text.DecimalFormat

import kotlin.jvm.JvmOverloads

/**
 * Shows the current network speed, animates the speed-up progress and the final result.
 */
class NetSpeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0
) : RelativeLayout(context, attrs, defStyleAttr) {


    /**
     * Status texts for tv_net_desc, shown in this order: before the delay, during progress, after
     * the finish callback.
     */
    val MSG_PRE = "正在分析网络带宽"
    val MSG_DOIN = "正在提升上网速度"
    val MSG_END = "恭喜您，加速成功！"

    /**
     * Handler() binds to the looper of the thread that first reads this property, so that thread
     * needs a looper; the posted work touches views.
     */
    private val mHandler by lazy { Handler() }
    /**
     * Formats with exactly one decimal place, so 2.0 becomes "2.0".
     */
    private val df by lazy { DecimalFormat("0.0") }


    init {
        LayoutInflater.from(context).inflate(R.layout.layout_view_netspeed,this,true)
        initViews()
    }

    private fun initViews() {
        resetViews()
    }

    /**
     * Restores the pre-animation state: speed panel shown, result panel and trophy hidden, texts
     * cleared, progress at zero. It runs from init and from each setNetSpeedData, so a reused view
     * starts clean.
     */
    private fun resetViews(){
        findViewById<RelativeLayout>(R.id.rel_addSpeed_content).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_endSpeed).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.lottie_trophy).apply {
            visibility = View.GONE
            cancelAnimation()
        }

        findViewById<TextView>(R.id.tv_curSpeed).text = ""
        findViewById<TextView>(R.id.tv_curSpeed_unit).text = "MB/s"

        findViewById<TextView>(R.id.tv_addSpeed).text = ""
        findViewById<TextView>(R.id.tv_addSpeed_unit).text = "MB/s"

        findViewById<TextView>(R.id.tv_endSpeed).text = ""
        findViewById<TextView>(R.id.tv_endSpeed_unit).text = "MB/s"

        findViewById<SpeedProgressView>(R.id.speedProgressView).setDegreeAndShow(0f, true)
    }

    /**
     * addedPercent is a fraction: with startNet 2.0 and addedPercent 0.5, the gain shows "1.0",
     * the final speed "3.0" and the badge "+50.0%".
     */
    fun setNetSpeedData(startNet:Float, addedPercent:Float, delay: Long, duration: Long, startAnim: () -> Unit = {}, finishAnim: (String) -> Unit = {}) {

        resetViews()

        findViewById<TextView>(R.id.tv_curSpeed).text = "${df.format(startNet)}"
        findViewById<TextView>(R.id.tv_addSpeed).text = "${df.format(startNet * addedPercent)}"
        findViewById<TextView>(R.id.tv_net_desc).text = MSG_PRE

        // Drops any earlier pending start so repeated calls do not launch overlapping animations.
        mHandler.removeCallbacksAndMessages(null)
        // After the delay, run the progress animation: on start, on each progress step, on finish
        mHandler.postDelayed({
            findViewById<SpeedProgressView>(R.id.speedProgressView).animateDegree(
                addedPercent, duration, {
                    findViewById<LottieAnimationView>(R.id.lottie_trophy).apply {
                        visibility = View.GONE
                        cancelAnimation()
                    }
                    startAnim()
                }, {
                    findViewById<RelativeLayout>(R.id.rel_addSpeed_content).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_endSpeed).visibility = View.GONE

                    // The progress value is treated as a fraction added to 1: a value of 0.25 with
                    // startNet 2.0 shows "2.5".
                    findViewById<TextView>(R.id.tv_curSpeed).text = "${df.format(startNet * (1+it))}"
                    findViewById<TextView>(R.id.tv_addSpeed).text = "${df.format(startNet * addedPercent)}"
                    findViewById<TextView>(R.id.tv_net_desc).text = MSG_DOIN
                }, {
                    findViewById<RelativeLayout>(R.id.rel_addSpeed_content).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_endSpeed).visibility = View.VISIBLE
                    findViewById<LottieAnimationView>(R.id.lottie_trophy).apply {
                        visibility = View.VISIBLE
                        playAnimation()
                    }

                    val addPer = "+" + df.format(addedPercent * 100) + "%"
                    findViewById<TextView>(R.id.tv_add_percent).text = addPer
                    findViewById<TextView>(R.id.tv_endSpeed).text = "${df.format(startNet * (1+addedPercent))}"
                    findViewById<TextView>(R.id.tv_net_desc).text = MSG_END

                    // finishAnim receives the fixed label followed by the same "+x.x%" badge shown
                    // in tv_add_percent.
                    finishAnim("优化后速度"+addPer)
                }
            )
        }, delay)
    }


    /**
     * Cancels a pending delayed start as well as the trophy and progress animations, but leaves
     * the views as they are without resetting them.
     */
    fun stopSpeedAnimation() {
        mHandler.removeCallbacksAndMessages(null)
        findViewById<LottieAnimationView>(R.id.lottie_trophy)?.cancelAnimation()
        findViewById<SpeedProgressView>(R.id.speedProgressView)?.stopAnimation()
    }

}
