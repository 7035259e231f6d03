/*
 * Runs the battery optimization countdown screen. On first visibility it stores the current time
 * in shared preferences, starts a CountDownTimer that counts a random number of apps down on a
 * text view, and pulses a description label. When the timer finishes, it leaves this screen and
 * pushes the clean-success route with type 27, TITLE and CONTENT_TEXT. onDestroy cancels the timer
 * so it cannot navigate after the fragment is gone.
 */
package com.zm.module.clean.component

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.edit
import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.common.BaseFragment
import com.zm.common.Kue
import com.zm.module.clean.R
import configs.getSp

@Route(path = "/module_clean/battery_doctor_opti")
class BatteryOptResultFragment : BaseFragment() {
    companion object {
        /**
         * Sets the milliseconds spent per counted app, which is also the tick interval.
         */
        const val SINGLE_TIME = 500L
        const val TITLE = "电池优化"
        const val CONTENT_TEXT = "已达到最佳状态"
    }

    private var countDownNumber: CountDownTimer? = null
    private fun downNumber() {
        // 随机
        val appNumber = (10..25).random()
        var optiApp = appNumber
        val countApp = appNumber
        countDownNumber = object : CountDownTimer(SINGLE_TIME * optiApp, SINGLE_TIME) {
            override fun onTick(millisUntilFinished: Long) {
                // The post-decrement shows the current value and then lowers it. With 12 apps, the
                // first tick shows "12/12" and the next shows "11/12".
                val mTvNumber = "${optiApp--}/$countApp"
                val builder = SpannableString(mTvNumber)
                builder.setSpan(
                    RelativeSizeSpan(1.8f),
                    0,
                    mTvNumber.length - 3,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                // CountDownTimer callbacks run on the thread that started the timer (here the main
                // thread), so the view is set directly.
                requireView().findViewById<TextView>(R.id.tv_app_number)
                    .text = builder
            }

            override fun onFinish() {
                router.back()
                router.push(
                    "/module_clean/clean_succ", mapOf(
                        "type" to 27,
                        "title" to TITLE,
                        "contentText" to CONTENT_TEXT
                    )
                )
            }
        }
        countDownNumber?.start()
    }

    private fun setAnimator() {
        val animator = ObjectAnimator.ofFloat(
            requireView().findViewById<AppCompatTextView>(R.id.tv_tv_app_number_desc),
            "scaleX",
            1f,
            1.3f,
            1f
        ).setDuration(1000)//设置时间
        // A repeatCount of 4 gives five one-second runs, and each run scales the width 1 → 1.3 →
        // 1.
        animator.repeatCount = 4
        animator.repeatMode = ValueAnimator.RESTART
        animator.start()//启动动画
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_battery_opti, container, false)
    }

    override fun onDestroy() {
        countDownNumber?.cancel()
        super.onDestroy()
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        requireView().findViewById<Toolbar>(R.id.top_toolbar).setNavigationOnClickListener {
            router.back()
        }
        // The timestamp is saved before the countdown starts, so it is recorded even if the user
        // leaves before the countdown finishes.
        getSp(Kue.kue).edit { putLong("time_safe_battery_doctor", System.currentTimeMillis()) }
        downNumber()
        setAnimator()
    }
}
