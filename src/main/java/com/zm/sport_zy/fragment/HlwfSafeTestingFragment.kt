/*
 * Steps through five timed check stages. onActivityCreated collects the checkboxes and their
 * matching titles from the activity, splits the delay, and starts the chain only if a network is
 * connected. Each startNextCheck call ticks the previous box, then shows the next title and a
 * spinning box, then posts itself again on the main-thread handler. After the last box it replaces
 * itself with HlwfSafeTested2Fragment. currentStep is the cursor shared across these calls, and
 * onDestroy clears any pending post.
 */
package com.zm.sport_zy.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bravavik.android.util.ConnectivityHelper
import com.bravavik.android.wifi.WifiUtils
import com.zm.module.clean.data.Wifi
import com.zm.sport_zy.R

class HlwfSafeTestingFragment : Fragment() {
    /**
     * Index of the next box to start. It equals checkBoxes.size once every box has started.
     */
    private var currentStep = 0
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept in step with stepTitles by index. Entries are null if an id is not found, and the safe
     * calls skip those.
     */
    private var checkBoxes: ArrayList<CheckBox?> = ArrayList()
    private var stepTitles: ArrayList<String> = ArrayList()
    /**
     * For example, 2000 ms split across 5 checks gives 400 ms per step.
     */
    private var stepDelayMillis: Long = 2000

    private var progressTip: TextView? = null

    private fun startNextCheck() {
        // A step is finished by the following call, so 5 boxes take 6 calls. On the sixth call
        // currentStep is 5: it ticks box index 4 and opens the result screen.
        if (currentStep > 0) {
            val prevCheckBox = checkBoxes[currentStep - 1]
            prevCheckBox?.clearAnimation()
            prevCheckBox?.isChecked = true
            if (currentStep == checkBoxes.size) {
                openSafeTested2()
            }
        }

        if (currentStep < checkBoxes.size) {
            progressTip?.let {
                it.text = stepTitles[currentStep]
            }
            val currentCheckBox = checkBoxes[currentStep]
            currentCheckBox?.visibility = View.VISIBLE
            val rotateAnimation: Animation = AnimationUtils.loadAnimation(activity, R.anim.loading_rotate)
            currentCheckBox?.startAnimation(rotateAnimation)

            // The post runs later on the main thread, so it already sees currentStep incremented
            // below.
            handler.postDelayed(object : Runnable {
                override fun run() {
                    startNextCheck()
                }
            }, stepDelayMillis)

            currentStep++
        }
    }

    private fun openSafeTested2() {
        val fm = activity?.supportFragmentManager
        val transaction = fm?.beginTransaction()
        transaction?.replace(com.wx.onehwifi.R.id.frame_layout, HlwfSafeTested2Fragment())
        transaction?.addToBackStack(null)
        transaction?.commitAllowingStateLoss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        checkBoxes.add(activity?.findViewById(com.wx.onehwifi.R.id.checkbox_monitor))
        checkBoxes.add(activity?.findViewById(com.wx.onehwifi.R.id.checkbox_dns))
        checkBoxes.add(activity?.findViewById(com.wx.onehwifi.R.id.checkbox_encrypt))
        checkBoxes.add(activity?.findViewById(com.wx.onehwifi.R.id.checkbox_arp))
        checkBoxes.add(activity?.findViewById(com.wx.onehwifi.R.id.checkbox_ssl))

        // the total duration is split evenly across all checks
        stepDelayMillis /= checkBoxes.size.toLong()

        stepTitles.add("检查网络是否被监听")
        stepTitles.add("检查是否遭到DNS劫持")
        stepTitles.add("检查是否加密")
        stepTitles.add("检查ARP是否异常")
        stepTitles.add("检查是否存在SSL、Strip攻击")

        activity?.findViewById<ImageButton>(R.id.back_btn)?.setOnClickListener {
            activity?.finish()
        }

        progressTip = activity?.findViewById(com.wx.onehwifi.R.id.test_progress_tip)

        // With no connection the chain never starts, and every box stays unchecked.
        if (ConnectivityHelper.isNetworkConnected(requireContext())) {
            val connectWifiInfo: Wifi? = activity?.let { WifiUtils.getConnectedWifi(it) }
            if (connectWifiInfo != null) {
                activity?.findViewById<TextView>(R.id.net_name)?.text = connectWifiInfo.name
            } else {
                // This fallback label is used when connected but no Wi-Fi network is returned.
                activity?.findViewById<TextView>(R.id.net_name)?.text = "4G数据流量"
            }
            startNextCheck()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.wx.onehwifi.R.layout.hlwf_fragment_safe_testing, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending self-post so the chain stops once the fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
