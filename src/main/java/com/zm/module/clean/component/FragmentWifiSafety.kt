/*
 * Runs a timer-driven Wi-Fi safety scan screen in two phases, then navigates to the completion
 * route. In phase one, mTimerOne walks an "active" marker down six check rows and raises progress
 * from 0 to 40. At the switch, progress goes to 50 and setTwoLottieShow swaps the animations. In
 * phase two, setWifiTwo plays a second Lottie animation and mTimerTwo raises progress from 60 to
 * 100. Speed readings reach mHandler and are stored in currentSpeed, which cancelAnimation reads
 * on every frame to choose where the second animation stops. The call order is
 * onFragmentFirstVisible, mTimerOne, setWifiTwo and mTimerTwo, and onDestroy cancels whichever of
 * these were started.
 */
package com.zm.module.clean.component

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.LogUtils
import com.bravavik.android.netspeed.NetSpeed
import com.bravavik.android.netspeed.NetSpeedTimer
import com.bravavik.android.reportkeys.BigDataReport
import com.bravavik.android.track.Tracker
import com.zm.common.BaseFragment
import com.zm.module.clean.R
import com.zm.module.clean.component.adapter.AccountOrPayAdapter
import com.zm.module.clean.data.SecurityAccountOrPay
import datareport.BigDataReportKey

@Route(path = "/module_clean/wifi_safety")
class FragmentWifiSafety : BaseFragment() {

    /**
     * Assigned in onFragmentFirstVisible before mTimerOne is created, because both timer callbacks
     * read and change its data list by position.
     */
    private lateinit var mWifiAdapter: AccountOrPayAdapter
    private var mNetSpeedTimer: NetSpeedTimer? = null
    /**
     * Holds the latest speed text from mHandler and is parsed with toInt() in cancelAnimation; its
     * starting value "0" falls in the branch that never cancels.
     */
    private var currentSpeed: String = "0"
    /**
     * Stays true until the second animation's first pass reaches fraction 1, and is never set back
     * afterwards.
     */
    private var isFirst: Boolean = true
    /**
     * Handler() with no looper argument binds to the looper of the thread that constructs the
     * fragment; it writes msg.obj into currentSpeed and the speed label.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // speed update posted by the net speed timer
            if (msg.what == 101010) {
                val speed = msg.obj as String
                LogUtils.d("current net speed  =" + " $speed")
                currentSpeed = speed
                view?.findViewById<AppCompatTextView>(R.id.tv_speed_number)?.text = speed
            }
        }

    }
    /**
     * These are lateinit because mTimerTwo is only assigned once mTimerOne finishes, which is why
     * onDestroy checks isInitialized first.
     */
    private lateinit var mTimerOne: CountDownTimer
    private lateinit var mTimerTwo: CountDownTimer

    /**
     * Only the first of the six rows starts with scanState 1, which marks it as the row in
     * progress; mTimerOne moves that marker down one row per tick.
     */
    private val mNetList = listOf(
        SecurityAccountOrPay("检测wifi网络是否存在风险", scanState = 1),
        SecurityAccountOrPay(
            "检测wifi网络是否被监听",
        ),
        SecurityAccountOrPay("检测wifi网络当前连接设备数"),
        SecurityAccountOrPay("检测wifi网络传输能力"),
        SecurityAccountOrPay("最大网速检测"),
        SecurityAccountOrPay("网络延时检测")
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_wifi_safety, container, false)
    }

    /**
     * Does the one-time setup: back navigation, the status text, the list, the speed timer and
     * phase one.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        requireView().findViewById<Toolbar>(R.id.top_toolbar)
            .setNavigationOnClickListener {
                router.back()
            }
        requireView().findViewById<AppCompatTextView>(R.id.tv_wifi_desc).text =
            "正在检测网络安全性能"
        requireView().findViewById<RecyclerView>(R.id.rv_wifi_safety).apply {
            layoutManager = LinearLayoutManager(this@FragmentWifiSafety.context)
            mWifiAdapter = AccountOrPayAdapter()
            mWifiAdapter.addData(mNetList)
            adapter = mWifiAdapter
        }

        // Hands mHandler to the speed timer so readings return as what-101010 messages; if setup
        // throws, it is only logged and the scan still runs with currentSpeed left at "0".
        try {
            mNetSpeedTimer = NetSpeedTimer(activity, NetSpeed(), mHandler).setDelayTime(
                1000L
            ).setPeriodTime(2000L)
            mNetSpeedTimer?.startSpeedTimer()
        } catch (e: Exception) {
            LogUtils.d("mNetSpeedTimer =========  error")
        }
        // Ticks every 650 ms over 4000 ms, and the first tick fires right away. Ticks land at
        // about 0, 650, ... 3250 ms, so position runs from 0 to 5.
        mTimerOne = object : CountDownTimer(COUNT_TIME_FOUR, SINGE_TIME) {
            override fun onTick(millisUntilFinished: Long) {

                // Example: at 1950 ms elapsed, 1950 / 650 gives 3, so row 3 is marked done, row 4
                // becomes active and progress is set to 30.
                val position = ((COUNT_TIME_FOUR - millisUntilFinished) / SINGE_TIME).toInt()
                // At position 5, data[6] is past the end. Row 5's scanState is already 0 when the
                // exception is caught, and onFinish then sets its icon and refreshes it.
                try {
                    mWifiAdapter.data[position].scanState = 0
                    mWifiAdapter.data[position + 1].scanState = 1
                    mWifiAdapter.data[position].iconShow = true
                    // A count of 2 refreshes both the finished row and the newly active row.
                    mWifiAdapter.notifyItemRangeChanged(position, 2)
                    view?.findViewById<RecyclerView>(R.id.rv_wifi_safety)
                        ?.scrollToPosition(position)
                    // The animated setProgress overload exists only from API 24, so older versions
                    // set the value directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        view?.findViewById<ProgressBar>(R.id.progress_view)
                            ?.setProgress(position * 10, true)
                    } else {
                        val mProgressBar =
                            requireView().findViewById<ProgressBar>(R.id.progress_view)
                        mProgressBar.progress = position * 10
                    }
                } catch (e: Exception) {
                    LogUtils.d("Exception = " + e.message)
                }


            }

            override fun onFinish() {
                val position = mWifiAdapter.data.size - 1
                mWifiAdapter.data[position].scanState = 0
                mWifiAdapter.data[position].iconShow = true
                mWifiAdapter.notifyItemChanged(position)
                setTwoLottieShow(true)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    view?.findViewById<ProgressBar>(R.id.progress_view)
                        ?.setProgress(50, true)
                } else {
                    val mProgressBar =
                        requireView().findViewById<ProgressBar>(R.id.progress_view)
                    mProgressBar.progress = 50
                }
                setWifiTwo()
            }
        }.start()
    }


    /**
     * Phase two plays lottie_wifi_two with a per-frame listener that may cancel it early, while
     * five one-second ticks raise progress before navigating on.
     */
    @SuppressLint("RestrictedApi")
    private fun setWifiTwo() {
        view?.findViewById<AppCompatTextView>(R.id.tv_wifi_desc)?.text =
            "正在扫描网络在线设备"

        requireView().findViewById<LottieAnimationView>(R.id.lottie_wifi_two).apply {
            // A repeatCount of 1 gives the animation a second pass: cancelAnimation lets the first
            // pass run to fraction 1 and stops the second pass inside a speed-dependent window.
            repeatCount = 1
        }
        requireView().findViewById<LottieAnimationView>(R.id.lottie_wifi_two)
            .addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener {
                cancelAnimation(it)
            })

        mTimerTwo = object : CountDownTimer(COUNT_TIME_FIVE, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The +1 makes the first tick, at 0 ms elapsed, already show 60. At about 2000 ms
                // position is 3, which also switches the status text.
                val position = ((COUNT_TIME_FIVE - millisUntilFinished) / 1000 + 1).toInt()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    view?.findViewById<ProgressBar>(R.id.progress_view)
                        ?.setProgress(50 + position * 10, true)
                } else {
                    val mProgressBar =
                        requireView().findViewById<ProgressBar>(R.id.progress_view)
                    mProgressBar.progress = 50 + position * 10
                }
                if (position > 2) {
                    view?.findViewById<AppCompatTextView>(R.id.tv_wifi_desc)?.text =
                        "正在进行最高网速测试"
                }
            }

            override fun onFinish() {
                // The final progress, both reports and the navigation happen only while the
                // fragment is visible; otherwise the scan ends where it is.
                if (isVisible) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        view?.findViewById<ProgressBar>(R.id.progress_view)
                            ?.setProgress(100, true)
                    } else {
                        val mProgressBar =
                            requireView().findViewById<ProgressBar>(R.id.progress_view)
                        mProgressBar.progress = 100
                    }
                    Tracker.report("user_action",
                        listOf(
                            "safe_center",
                            "ql_safe_center_wifi_complete",
                            "null",
                            "null"
                        )
                    )
                    BigDataReport.reportEvent(BigDataReportKey.SAFE_CENTER_EN.value, "wf_o")
                    router.push("/module_clean/wifi_safety_complete")
                }

            }

        }.start()

    }

    /**
     * Only called with true here: true hides the first animation and shows the second layout, and
     * false reverses that.
     */
    private fun setTwoLottieShow(isShow: Boolean) {
        if (isShow) {
            view?.findViewById<LottieAnimationView>(R.id.lottie_wifi_one)?.isGone = true
            view?.findViewById<ConstraintLayout>(R.id.layout_lottie_two)?.isVisible = true

        } else if (!isShow) {
            view?.findViewById<LottieAnimationView>(R.id.lottie_wifi_one)?.isVisible = true
            view?.findViewById<ConstraintLayout>(R.id.layout_lottie_two)?.isGone = true
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Stops the animation at a fraction that matches the measured speed.
    private fun cancelAnimation(animation: ValueAnimator) {
        // During the first pass every frame returns early; the frame whose fraction equals 1f ends
        // that pass.
        if (isFirst) {
            if (animation.animatedFraction == 1f) {
                isFirst = false
            }
            return
        }
        // Faster speeds stop the animation earlier. For example, "15" falls in 11..20, so the
        // animation is cancelled on a frame whose fraction is between 0.75 and 0.84. A value of 0
        // never cancels, and values above 500 or below 0 cancel on the next frame.
        when (currentSpeed.toInt()) {
            0 -> {
            }
            1 -> if (animation.animatedFraction >= 0.98 && animation.animatedFraction <= 0.99) {
                animation.cancel()
            }
            2 -> if (animation.animatedFraction >= 0.96 && animation.animatedFraction <= 0.98) {
                animation.cancel()
            }
            3 -> if (animation.animatedFraction >= 0.91 && animation.animatedFraction <= 0.96) {
                animation.cancel()
            }
            in 4..10 -> if (animation.animatedFraction >= 0.85 && animation.animatedFraction <= 0.9) {
                animation.cancel()
            }
            in 11..20 -> if (animation.animatedFraction >= 0.75 && animation.animatedFraction <= 0.84) {
                animation.cancel()
            }
            in 21..50 -> if (animation.animatedFraction >= 0.65 && animation.animatedFraction <= 0.74) {
                animation.cancel()
            }
            in 51..100 -> if (animation.animatedFraction >= 0.55 && animation.animatedFraction <= 0.64) {
                animation.cancel()
            }
            in 101..200 -> if (animation.animatedFraction >= 0.45 && animation.animatedFraction <= 0.54) {
                animation.cancel()
            }
            in 201..500 -> if (animation.animatedFraction >= 0.25 && animation.animatedFraction <= 0.44) {
                animation.cancel()
            }
            else -> animation.cancel()
        }

    }

    /**
     * The isInitialized checks cover the fragment being destroyed before onFragmentFirstVisible
     * runs or before mTimerOne finishes. The speed timer is stopped before super.
     */
    override fun onDestroy() {
        if (::mTimerOne.isInitialized) {
            mTimerOne.cancel()
        }
        if (::mTimerTwo.isInitialized) {
            mTimerTwo.cancel()
        }
        mNetSpeedTimer?.apply {
            stopSpeedTimer()
        }
        super.onDestroy()
    }

    /**
     * SINGE_TIME is the phase-one tick and row step. COUNT_TIME_FOUR and COUNT_TIME_FIVE are the
     * lengths of the two phases in ms, and phase two ticks every 1000 ms.
     */
    companion object {
        const val SINGE_TIME = 650L
        const val COUNT_TIME_FOUR = 4000L
        const val COUNT_TIME_FIVE = 5000L
    }

}
