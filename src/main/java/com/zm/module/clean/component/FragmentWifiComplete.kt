/*
 * Shows the result screen of a Wi-Fi check and fills it once, when the fragment first becomes
 * visible, with a random top speed, the device maker and model, its MAC address, its Wi-Fi IP and
 * a ping delay. The delay is measured by getNetDelay on a background thread, which reads the ping
 * output and posts the text back to the UI thread. Both system back and toolbar navigation forward
 * to the wifi route. The speed-up button stores a timestamp, sends two reports and then pushes the
 * net_speed route.
 */
package com.zm.module.clean.component

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.bravavik.android.reportkeys.BigDataReport
import com.bravavik.android.track.Tracker
import com.blankj.utilcode.util.DeviceUtils
import com.zm.common.BaseFragment
import com.zm.common.repository.http.HostHelper
import okhttp3.HttpUrl
import org.json.JSONObject
import com.zm.common.Kue
import com.zm.common.router.KueRouter
import com.zm.module.clean.R
import configs.getSp
import datareport.BigDataReportKey
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Locale
import kotlin.concurrent.thread

//wifi安全完成页面
@Route(path = "/module_clean/wifi_safety_complete")
class FragmentWifiComplete : BaseFragment() {

    /**
     * Leaving this page always goes forward to the wifi route rather than popping the stack, the
     * same as the toolbar arrow.
     */
    override fun onBackPressed(): Boolean {
        router.forward("/module_clean/wifi")
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wifi_complete, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        requireView().findViewById<Toolbar>(R.id.top_toolbar).setNavigationOnClickListener {
            router.forward("/module_clean/wifi")
        }
        val tvMaxInternetSpeed = requireView().findViewById<AppCompatTextView>(R.id.tv_max_internet_speed)
        // IntRange is inclusive, so the shown speed is one of 2, 3, 4 or 5 Mb/s and is picked anew
        // each time the page is first shown.
        tvMaxInternetSpeed.text = "网络最大速度：${IntRange(2,5).random()}Mb/s"

        val tvDeviceName = requireView().findViewById<AppCompatTextView>(R.id.tv_device_name)
        tvDeviceName.text = "${DeviceUtils.getManufacturer()} ${DeviceUtils.getModel()}(本设备)"

        val tvDeviceMac = requireView().findViewById<AppCompatTextView>(R.id.tv_device_mac)
        tvDeviceMac.text = DeviceUtils.getMacAddress().uppercase(Locale.ROOT)

        val tvNetNameDesc6 = requireView().findViewById<AppCompatTextView>(R.id.tv_net_name_desc_6)
        // This label gets the same uppercased MAC address as tv_device_mac.
        tvNetNameDesc6.text = DeviceUtils.getMacAddress().uppercase(Locale.ROOT)

        val tvNetNameDesc5 = requireView().findViewById<AppCompatTextView>(R.id.tv_net_name_desc_5)
        tvNetNameDesc5.text = NetworkUtils.getIpAddressByWifi()

        val ivArrowFour = requireView().findViewById<AppCompatImageView>(R.id.iv_arrow_four)
        // Any visibility other than GONE, including INVISIBLE, collapses the section to GONE, so
        // repeated taps alternate between GONE and VISIBLE.
        ivArrowFour.setOnClickListener {
            val layoutFourItem = requireView().findViewById<ConstraintLayout>(R.id.layout_four_item)
            if (layoutFourItem.visibility == View.GONE){
                requireView().findViewById<ConstraintLayout>(R.id.layout_four_item).visibility = View.VISIBLE
            }else{
                requireView().findViewById<ConstraintLayout>(R.id.layout_four_item).visibility = View.GONE
            }
        }

        // Any exception from the ping is only logged, which leaves tv_net_name_desc_3 with its
        // layout text.
        thread {
            try {
                getNetDelay()
            }catch (e : java.lang.Exception){
                LogUtils.d("网络延迟 error = ${e.message}")
            }
        }

        requireView().findViewById<AppCompatTextView>(R.id.mb_net_quicken).setOnClickListener {
            // The timestamp is written with apply, so it is saved in the background and navigation
            // does not wait for the disk.
            val sp = Kue.getKue().getSp()
            val edit = sp.edit()
            edit.putLong("time_safe_wifi_safe", System.currentTimeMillis())
            edit.apply()


            Tracker.report(
                "user_action",
                listOf("safe_center", "ql_safe_center_wifi_jiasu_click", "null", "null")
            )

            BigDataReport.reportEvent(BigDataReportKey.SAFE_CENTER_EN.value, "wf_j")

            // The title and type 29 are passed as route arguments for the net_speed page.
            router.push(
                "/module_clean/net_speed",
                mapOf(
                    "title" to "WIFI安全",
                    "type" to 29
                )
            )
        }
    }

    // Pings a host and shows the average round-trip time from the ping summary
    private fun getNetDelay() {
        // Stays empty if no summary line is found, so the label is then cleared to an empty
        // string.
        var time = ""
        // ping blocks for several seconds while it sends four packets, so this runs on the worker
        // thread started in onFragmentFirstVisible, never on the UI thread.
        // The ping host goes through the backend-host setting (HostHelper), like the app's other hosts.
        val host = HttpUrl.parse(JSONObject(HostHelper.getHost(requireContext()).ifEmpty { "{}" }).optString("www.baidu.com"))?.host() ?: "www.baidu.com"
        val process = Runtime.getRuntime().exec("ping -c 4 $host")
        val bufferedReader = BufferedReader(InputStreamReader(process.inputStream))
        var line: String? = ""
        // also assigns each read line to line before the null check, and the loop ends when ping
        // closes its output.
        while (null != bufferedReader.readLine().also { line = it }) {
            if (line!!.contains("packet loss")) {
                val i: Int = line!!.indexOf("received")
                val j: Int = line!!.indexOf("%", 0)
                val ok = line!!.substring(i + 10, j + 1)
            }
            if (line!!.contains("avg")) {
                // For a summary like "rtt min/avg/max/mdev = 10.123/20.456/30.789/5.000 ms", the
                // search from index 20 skips the slashes in the header and finds the one after
                // 10.123. Cutting up to the next dot then gives "20", so the label shows "20ms",
                // the whole-millisecond part of the average.
                val i: Int = line!!.indexOf("/", 20)
                val j: Int = line!!.indexOf(".", i)
                time = line!!.substring(i + 1, j)
                time = "$time" + "ms"
            }
        }
        // The safe calls skip the update when the fragment has left its activity or its view is
        // gone by the time ping finishes.
        activity?.runOnUiThread {
            view?.findViewById<AppCompatTextView>(R.id.tv_net_name_desc_3)?.text = time
        }
    }
}
