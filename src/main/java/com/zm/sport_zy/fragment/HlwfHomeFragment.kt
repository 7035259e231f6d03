/*
 * Runs a home screen that shows the current connection (Wi-Fi name, mobile data or nothing) and
 * re-polls it every second through the shared Handler. It also fills three text fields with random
 * figures. Wi-Fi events from wifiManager drive a small state machine held in wifiState, and every
 * change goes through updateState. Entering kConnecting starts a self-rescheduling tick loop.
 * onActivityCreated sets the starting state before it registers listeners, and onDestroyView tears
 * down the Wi-Fi manager and clears every pending Handler post.
 */
package com.zm.sport_zy.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bravavik.android.wifi.ConnectListener
import com.bravavik.android.wifi.NetworkState
import com.bravavik.android.wifi.WifiListListener
import com.bravavik.android.wifimanager.NetworkUtils
import com.bravavik.android.wifi.WifiManager
import com.bravavik.android.wifi.WifiManagers
import com.bravavik.android.wifi.WifiUtils
import com.wx.onehwifi.R
import com.zm.common.BaseFragment
import com.zm.module.clean.data.Wifi

import kotlin.random.Random

@Route(path = "/module_flavors/home")
class HlwfHomeFragment : BaseFragment() {

    /**
     * Only kConnecting has an entry action in updateState; the other states are just recorded in
     * wifiState for the listeners to branch on.
     */
    enum class WifiState {
        kList,
        kConnecting,
        kConnectSuccess,
        kConnectFail,
        kScan,
        kScanFail,
        kOpen
    }

    /**
     * requireActivity throws if the fragment is detached; the first access is in initView, called
     * from onActivityCreated, when an activity is attached.
     */
    private val wifiManager: WifiManager by lazy { WifiManagers.get(requireActivity()) }
    private var wifiState = WifiState.kList

    private val wifiList = mutableListOf<Wifi>()

    /**
     * Reset to 0 each time kConnecting is entered; animationProgress stops rescheduling once it
     * reaches 3.
     */
    private var progressTicks = 0

    /**
     * Both the status poll and the tick loop post here, so one removeCallbacksAndMessages(null)
     * cancels both.
     */
    private val handler = Handler()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.hlwf_fragment_home, container, false)
    }

    /**
     * From 0, the first call makes 1 and reposts, the second makes 2 and reposts, and the third
     * makes 3 and stops: three ticks over about two seconds. Leaving kConnecting ends the loop at
     * the next tick.
     */
    private fun animationProgress() {
        if (wifiState != WifiState.kConnecting) {
            return
        }
        progressTicks++
        if (progressTicks < 3) {
            handler.postDelayed(Runnable {
                animationProgress()
            }, 1000)
        }
    }

    private fun getDelayTime() {
        // IntRange is inclusive, so 20 and 50 can both appear; the values are random and are not
        // measured.
        view?.findViewById<TextView>(R.id.net_delay_time)?.text = IntRange(20, 50).random(Random).toString()
        view?.findViewById<TextView>(R.id.net_optimize_time)?.text = IntRange(6, 10).random(Random).toString()
        view?.findViewById<TextView>(R.id.net_stable_factor)?.text = IntRange(20, 40).random(Random).toString()
    }

    /**
     * Stateless singleton; it always passes the same fixed net_name extra, whatever network is
     * actually connected.
     */
    object NetTestClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ARouter.getInstance().build("/wfglds/NetTestActivity").withString("net_name", "example-5G").navigation();
        }
    }

    object SafeTestClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ARouter.getInstance().build("/wfglds/SafeTestActivity").withString("net_name", "example-5G").navigation();
        }

    }
    /**
     * Sets the connected label first and overrides it only when neither Wi-Fi nor mobile data is
     * up. Each call posts its own repeat, so the loop keeps running until onDestroyView clears the
     * Handler.
     */
    private fun initConnectState() {
        val wifiInfo = WifiUtils.getConnectedWifi(requireContext())
        view?.findViewById<TextView>(com.zm.sport_zy.R.id.net_connect)?.text = "已连接"
        if (wifiInfo != null) {
            view?.findViewById<ImageView>(com.zm.sport_zy.R.id.net_wifi)?.setImageResource(R.drawable.hlwf_home_wifi)
            view?.findViewById<TextView>(com.zm.sport_zy.R.id.net_name)?.text = wifiInfo.name
        } else {
            if (NetworkState.isMobileConnected(requireContext())){
                view?.findViewById<ImageView>(com.zm.sport_zy.R.id.net_wifi)?.setImageResource(R.drawable.hlwf_network_signal)
                view?.findViewById<TextView>(com.zm.sport_zy.R.id.net_name)?.text = "4G数据流量"
            } else {
                view?.findViewById<TextView>(com.zm.sport_zy.R.id.net_connect)?.text = "未连接"
                view?.findViewById<ImageView>(com.zm.sport_zy.R.id.net_wifi)?.setImageResource(R.drawable.hlwf_home_wifi)
                view?.findViewById<TextView>(com.zm.sport_zy.R.id.net_name)?.text = ""
            }
        }
        // refresh the connection state again after one second
        handler.postDelayed(Runnable {
            initConnectState()
        }, 1000)
    }

    private fun initListener() {
        // Wi-Fi being disabled overrides everything. Example: if the state is kConnecting and
        // isConnected is false, the state moves to kScan; a later event in kScan becomes
        // kConnectSuccess or kConnectFail.
        wifiManager.addConnectListener(object : ConnectListener { override fun onConnectChanged(isConnected: Boolean) {
            if (!wifiManager.isWifiEnabled()) {
                updateState(WifiState.kOpen)
            }
            else if (isConnected && (wifiState == WifiState.kConnecting || wifiState == WifiState.kConnectFail)) {
                updateState(WifiState.kConnectSuccess)
            } else {
                when (wifiState) {
                    WifiState.kScan -> {
                        if (isConnected) {
                            updateState(WifiState.kConnectSuccess)
                        } else {
                            updateState(WifiState.kConnectFail)
                        }
                    }
                    WifiState.kConnecting -> {
                        updateState(WifiState.kScan)
                    }
                    else -> {}
                }
            }
            // The display is refreshed after every connect event, whatever the state transition
            // was.
            initConnectState()
        }})
        wifiManager.addWifiListListener(object : WifiListListener { override fun onWifiChanged(it: List<Wifi>) {
            if (wifiManager.isWifiEnabled()) {
                // A non-empty list with scanning available leads to kList, but only from kScan or
                // kOpen. Otherwise the state becomes kScanFail, but only from kScan.
                if ( !it.isEmpty() && NetworkUtils.isWifiScanAvailable(requireContext())) {
                    if (wifiState == WifiState.kScan || wifiState == WifiState.kOpen) {
                        updateState(WifiState.kList)
                    }
                } else {
                    if (wifiState == WifiState.kScan) {
                        updateState(WifiState.kScanFail)
                    }
                }
            } else {
                wifiList.clear()
            }
        }})
    }

    /**
     * The state is set to kScan before startScan, so scan results handled by the list listener
     * find kScan and can move it on.
     */
    private fun initView() {
        initConnectState()
        if (wifiManager.isWifiEnabled()){
            updateState(WifiState.kScan)
            wifiManager.startScan()
        }
        else {
            updateState(WifiState.kOpen)
        }
        getDelayTime()
    }

    private fun updateState(state: WifiState) {
        // Repeated states are ignored, so re-entering kConnecting neither resets progressTicks nor
        // starts a second tick loop.
        if (wifiState == state) {
            return
        }

        wifiState = state




        when (state) {
            WifiState.kConnecting -> {
                progressTicks = 0
                animationProgress()
            }
            else -> {}
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs before initListener, so the first callbacks see kScan or kOpen rather than the
        // default kList.
        initView()
        view?.findViewById<Button>(com.zm.sport_zy.R.id.safe_test)?.setOnClickListener(SafeTestClickListener)
        view?.findViewById<Button>(com.zm.sport_zy.R.id.net_test)?.setOnClickListener(NetTestClickListener)
        initListener()
    }

    override fun onResume() {
        super.onResume()
        initConnectState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending posts would otherwise keep calling initConnectState after the view is gone.
        wifiManager.destroy()
        handler.removeCallbacksAndMessages(null)
    }
}
