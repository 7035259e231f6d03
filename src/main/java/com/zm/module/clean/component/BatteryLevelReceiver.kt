/*
 * Turns each battery-status broadcast into text for six supplied views: charge percent,
 * temperature, voltage, chemistry, estimated capacity and remaining use time. onReceive derives
 * the percent from level and scale, then passes it to setBatteryTime. On the first broadcast only,
 * it also passes it to batteryAnimator, which counts the level text up from 0 over three seconds
 * with a CountDownTimer. setSpannable builds the enlarged, bold-italic number that animation
 * shows. The isFirst flag is the only state carried between calls, so later broadcasts write the
 * level view directly.
 */
package com.zm.module.clean.component

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.BatteryManager
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan

import androidx.appcompat.widget.AppCompatTextView

import com.zm.common.Kue
import com.zm.common.utils.LogUtils

import configs.getSp

/**
 * 获取电池信息的类
 */
class BatteryLevelReceiver(private val levelView: AppCompatTextView,
                           private val temperatureView: AppCompatTextView,
                           private val voltageView: AppCompatTextView,
                           private val technologyView: AppCompatTextView,
                           private val capacityView: AppCompatTextView,
                           private val batteryTime: AppCompatTextView) : BroadcastReceiver() {

    /**
     * Holds the timer started by batteryAnimator and stays null until the first broadcast starts
     * one.
     */
    var countTime: CountDownTimer? = null

    private fun batteryAnimator(level: Int, levelView: AppCompatTextView) {
        isFirst = false
        // A level of 0 paces as 1. For level 50, pace is 60 ms, so the ticks count up by elapsed/60
        // toward 50 over 3 seconds.
        val pace = 3000 / maxOf(level, 1)
        val spannable = setSpannable(level)

        countTime = object : CountDownTimer(3000, pace.toLong()) {
            override fun onFinish() {
                // Writes the exact final level, since the tick values may stop short of it.
                levelView.text = spannable
            }

            override fun onTick(millisUntilFinished: Long) {

                // Elapsed time divided by the pace: with pace 60 and 1500 ms left, (3000 − 1500) /
                // 60 = 25.
                val progress = (3000 - millisUntilFinished) / pace

                val progress1 = setSpannable(progress.toInt())

                levelView.text = progress1

            }

        }

        countTime?.start()
    }

    private fun setBatteryTime(level: Int, timeView: AppCompatTextView) {
        val time: Int = 870

        // Scales a full-charge figure of 870 minutes by the percent: at 50, 870 × 50 / 100 = 435,
        // which is 7 hours 15 minutes.
        val time1 = time * level / 100

        val hour = time1 / 60
        val minute = time1 % 60
        val s = SpannableStringBuilder("可使用 ${hour} 小时 ${minute} 分钟")

        // 小时数的位数，决定放大区域的范围
        val length: Int
        // Width 2 applies only to hours 10 to 20; at 100 percent the result is 870 minutes, or 14
        // hours.
        if ((hour in 0..9) || hour !in 10..20) {
            length = 1
        } else {
            length = 2
        }

        // Index 3 is the space after the three-character prefix, so the span covers that space
        // plus the hour digits; in "可使用 7 小时 15 分钟" that is indices 3 to 4.
        s.setSpan(RelativeSizeSpan(1.5f), 3, 3 + length + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        // Starts just after "小时" and stops before the final "分钟", so in the same example it covers
        // indices 8 to 11, which are the space and "15 ".
        s.setSpan(RelativeSizeSpan(1.5f), 7 + length, s.length - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        s.setSpan(StyleSpan(Typeface.BOLD_ITALIC), 3, 3 + length + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        s.setSpan(StyleSpan(Typeface.BOLD_ITALIC), 7 + length, s.length - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        timeView.text = s

    }


    internal fun setSpannable(level: Int): SpannableString {
        val content = "当前电量还剩 $level %"
        val end = content.length - 1
        val spannableString = SpannableString(content)
        // Index 6 is the space after the six-character prefix, and end excludes the trailing
        // percent sign, so level 50 enlarges " 50 ".
        spannableString.setSpan(RelativeSizeSpan(1.5f), 6, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString.setSpan(StyleSpan(Typeface.BOLD_ITALIC), 6, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        return spannableString
    }

    /**
     * batteryAnimator clears this flag, so only the first broadcast animates.
     */
    private var isFirst: Boolean = true

    @SuppressLint("SetTextI18n")
    override fun onReceive(context: Context?, intent: Intent) {
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        val temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)
        val voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1)
        val technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)
        // Level as a percent of scale, so level 80 at scale 100 gives 80; a missing level gives
        // −1.
        val current = if (level >= 0) level * 100 / scale else -1

        levelView.text = "电池剩余 $current %"
        // Tenths of a degree are integer-divided before the conversion, so 315 shows as 31.0°C;
        // millivolts also truncate, so 4200 shows 4 V.
        temperatureView.text = "${(temperature / 10).toDouble()}°C"
        voltageView.text = "${voltage / 1000} V"
        technologyView.text = technology

        // 设置可使用时间
        setBatteryTime(current, batteryTime)

        //根据电量比重，显示定时器效果
        if (isFirst)
            // This runs after the plain text above is set, so on the first broadcast the animated
            // text replaces it.
            batteryAnimator(current, levelView)

        try {

            // Capacity is the stored BatteryCapacity float, or 1000 if none is stored, times the
            // percent; any exception is logged and leaves the capacity view unchanged.
            val batteryCapacity = Kue.kue.getSp().getFloat("BatteryCapacity", 1000f)
            capacityView.text = "${(batteryCapacity * current / 100)} mAh"
        } catch (e: Exception) {
            LogUtils.i("Exception = ${e.message}")
        }
    }

}
