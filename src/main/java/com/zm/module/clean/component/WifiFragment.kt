/*
 * Shows nearby Wi-Fi networks, lets the user connect to one, and reports the current connection.
 * WifiManager callbacks and adapter row clicks feed changeState, which records the WifiState,
 * switches between four panels through changeView, and starts or stops that state's animations.
 * The fields wifiState, viewIndex and wifiList are shared by these paths. The timer Handler runs
 * both the connect-progress ticks and the once-a-second connection-status refresh.
 * onActivityCreated must fill switchViews and animationViews before initView, and initView must
 * create wifiAdapter before initListener attaches listeners to it.
 */
package com.zm.module.clean.component

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.bravavik.android.util.AppSettings
import com.bravavik.android.toolkit.ScanTimeChecker
import com.bravavik.android.reportkeys.BigDataReport
import com.bravavik.android.wifi.ConnectListener
import com.bravavik.android.wifi.NetworkState
import com.bravavik.android.wifi.WifiListListener
import com.bravavik.android.wifi.WifiManager
import com.bravavik.android.wifi.WifiManagers
import com.bravavik.android.rxpermissions.RxPermissions
import com.bravavik.android.wifi.WifiUtils
import com.bravavik.android.admanager.AdManager
import com.zm.common.BaseApplication
import com.zm.common.BaseFragment
import com.zm.common.utils.DialogPoolManager
import com.zm.module.clean.R
import com.zm.module.clean.adapter.WifiListAdapter
import com.zm.module.clean.component.WifiFragment.WifiState.*
import com.zm.module.clean.data.Wifi
import com.zm.module.clean.worker.SysNotifyWorkerManager
import datareport.BigDataReportKey

/**
 * Registered as an ARouter destination; other screens open it with router.push on this path.
 */
@Route(path = "/module_clean/wifi")
class WifiFragment : BaseFragment() {

    /**
     * Each value picks a panel in changeState: kList shows panel 0, the three connect states show
     * panel 1, kScan shows panel 2, and kScanFail and kOpen share panel 3 with different texts.
     */
    enum class WifiState {
        kList,
        kConnecting,
        kConnectSuccess,
        kConnectFail,
        kScan,
        kScanFail,
        kOpen,
    }


    /**
     * Panels in index order: list, connect-state group, scanning group, search group. changeView
     * shows exactly one of them by index.
     */
    private lateinit var switchViews: ArrayList<View>
    /**
     * The three connect step icons, in the order animationProgress advances through them.
     */
    private lateinit var animationViews: ArrayList<ImageView>

    /**
     * Index of the next step icon to animate. It runs from 0 to 3 during one connect attempt.
     */
    private var timerProgress = 0

    /**
     * Kept as one Runnable instance so that removeCallbacks(progressTick) can cancel exactly this
     * pending tick.
     */
    private val progressTick = Runnable { animationProgress() }

    private lateinit var wifiAdapter: WifiListAdapter

    /**
     * Lazy because requireActivity only works once the fragment is attached.
     */
    private val wifiManager: WifiManager by lazy {
        WifiManagers.get(requireActivity())
    }
    /**
     * Latest non-empty scan result. Adapter positions from row clicks are indexes into this list.
     */
    private val wifiList = mutableListOf<Wifi>()

    /**
     * -1 means no panel has been shown yet, so the first changeView has nothing to hide.
     */
    private var viewIndex: Int = -1
    /**
     * Set from the tapped row before a connect starts. The connect, success and failure tip texts
     * read it.
     */
    private var wifiName: String = ""

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment.
     * onDestroyView clears everything queued on it.
     */
    private val timer = Handler()

    /**
     * Starts at kList. Because changeState ignores same-state calls, initView always moves to
     * kScan or kOpen first, so a panel is actually shown.
     */
    private var wifiState = kList

    private var requestPermissionName = Manifest.permission.ACCESS_FINE_LOCATION
    private val rxPermission by lazy {
        RxPermissions(this).apply {
            setLogging(false)
        }
    }
    /**
     * Each tick marks the previous icon done (check_true, spinner stopped), then sets the current
     * icon to check_false and spins it. Trace: tick 1 spins icon 0; one second later tick 2
     * finishes icon 0 and spins icon 1; tick 3 finishes icon 1 and spins icon 2.
     */
    private fun animationProgress() {
        // A tick that is still queued stops the chain once the state has left kConnecting.
        if (wifiState != kConnecting) {
            return
        }
        if (timerProgress > 0) {
            val drawable = animationViews[timerProgress - 1]
            drawable.clearAnimation()
            drawable.setImageResource(R.drawable.check_true)
        }
        val drawable = animationViews[timerProgress]
        drawable.setImageResource(R.drawable.check_false)
        val rotateAnimation = AnimationUtils.loadAnimation(
            context, R.anim.loading_rotate
        )
        drawable.startAnimation(rotateAnimation)

        // After the third icon timerProgress is 3 and no tick is queued. Icon 2 keeps spinning
        // until success or failure sets all three icons.
        timerProgress++
        if (timerProgress < 3) {
            timer.postDelayed(progressTick, 1000L)
        }
    }


    /**
     * Returns early when the state is unchanged, so texts and animations are not restarted.
     * Otherwise it stops the animation of the state being left, then applies the new panel, texts
     * and animations.
     */
    private fun changeState(state: WifiState) {
        if (wifiState == state) {
            return
        }

        // Without this, the scan or connect rotation would keep running on a view that is now
        // hidden.
        if (wifiState == kScan) {
            view?.findViewById<ImageView>(R.id.wifi_scan_rotate)?.clearAnimation()
        } else if (wifiState == kConnecting) {
            view?.findViewById<ImageView>(R.id.wifi_connecting)?.clearAnimation()
        }

        wifiState = state
        when (state) {
            kList -> {
                changeView(0)
            }
            kConnecting -> {
                changeView(1)
                view?.findViewById<TextView>(R.id.wifi_connect_tip)?.text = "正在连接 " + wifiName
                view?.findViewById<ImageView>(R.id.wifi_connecting)?.setImageResource(R.drawable.wifi_connecting)
                val alphaAnimation = AnimationUtils.loadAnimation(
                    context, R.anim.loading_rotate
                )
                view?.findViewById<ImageView>(R.id.wifi_connecting)
                    ?.startAnimation(alphaAnimation)

                // Blanks all step icons so marks left over from an earlier attempt do not show.
                animationViews.forEach {
                    it.setImageDrawable(null)
                }
                // The counter must be reset before the first tick, or a repeated connect would
                // read past the three animation views. A tick still queued from an earlier connect
                // is dropped so only one chain runs.
                timer.removeCallbacks(progressTick)
                timerProgress = 0
                animationProgress()
            }
            kConnectSuccess -> {
                changeView(1)
                view?.findViewById<TextView>(R.id.wifi_connect_tip)?.text = "成功连接 " + wifiName
                view?.findViewById<ImageView>(R.id.wifi_connecting)
                    ?.setImageResource(R.drawable.wifi_connect_ok)
                view?.findViewById<ImageView>(R.id.wifi_signal)?.isVisible = false

                // Marks every step done no matter how far the tick chain got. clearAnimation also
                // stops the icon that is still spinning.
                animationViews.forEach {
                    it.clearAnimation()
                    it.setImageResource(R.drawable.check_true)
                }
            }
            kConnectFail -> {
                changeView(1)
                view?.findViewById<TextView>(R.id.wifi_connect_tip)?.text = "连接 " + wifiName + " 失败"
                view?.findViewById<ImageView>(R.id.wifi_connecting)
                    ?.setImageResource(R.drawable.wifi_connect_fail)
                view?.findViewById<ImageView>(R.id.wifi_signal)?.isVisible = false

                // On failure all three steps show check_false, whatever stage was reached.
                animationViews.forEach {
                    it.clearAnimation()
                    it.setImageResource(R.drawable.check_false)
                }
            }
            kScan -> {
                changeView(2)
                val rotateAnimation = AnimationUtils.loadAnimation(
                    context, R.anim.left_bottom_rotate
                )
                view?.findViewById<ImageView>(R.id.wifi_scan_rotate)
                    ?.startAnimation(rotateAnimation)
            }
            // kScanFail and kOpen share panel 3. The search button handler reads wifiState to
            // decide what a tap does.
            kScanFail -> {
                changeView(3)
                view?.findViewById<TextView>(R.id.wifi_not_found)?.text = "没有发现附近的Wifi"
                view?.findViewById<TextView>(R.id.wifi_search_continue)?.text = "继续搜索"
            }
            kOpen -> {
                changeView(3)
                view?.findViewById<TextView>(R.id.wifi_not_found)?.text = "请开启享用免费Wifi网络"
                view?.findViewById<TextView>(R.id.wifi_search_continue)?.text = "去开启Wifi"
            }
        }
    }

    /**
     * Returns true only when the visible panel changed. Example: viewIndex 2 and index 0 hides
     * switchViews[2], shows switchViews[0] and stores 0.
     */
    private fun changeView(index: Int): Boolean {
        if (viewIndex == index) {
            return false
        }
        if (viewIndex != -1) {
            switchViews[viewIndex].visibility = View.GONE
        }
        viewIndex = index
        switchViews[viewIndex].visibility = View.VISIBLE
        return true
    }

    /**
     * requestEachCombined emits one result for both storage permissions together, so route runs
     * only when both are granted. A denial that can still be asked again does nothing. A permanent
     * denial, where shouldShowRequestPermissionRationale is false, shows a toast.
     */
    @SuppressLint("CheckResult")
    fun checkHasStoragePermission(route: (() -> Unit)? = null) {
        rxPermission.requestEachCombined(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
            .subscribe { permission ->
                if (permission.granted) {
                    route?.invoke()
                } else if (!permission.shouldShowRequestPermissionRationale) {
                    toast(R.string.tips_not_permission)
                }
            }
    }

    /**
     * Requests location permission when the user taps the open-permission prompt. Granted shows
     * the network card and hides the prompt. Denied does the reverse. The error callback shows the
     * card and hides the prompt.
     */
    @SuppressLint("CheckResult")
    private fun checkPermission() {
        rxPermission.requestEach(
            requestPermissionName
        ).subscribe(
            { permission ->
                if (permission.granted) {
                    requireView().findViewById<CardView>(R.id.card_container).visibility = Group.VISIBLE
                    requireView().findViewById<LinearLayoutCompat>(R.id.ll_nopermission).visibility = Group.GONE
                } else {
                    requireView().findViewById<CardView>(R.id.card_container).visibility = Group.GONE
                    requireView().findViewById<LinearLayoutCompat>(R.id.ll_nopermission).visibility = Group.VISIBLE
                    // 彻底禁止：跳设置页
                    if (!permission.shouldShowRequestPermissionRationale) {
                        context?.let { AppSettings.openAppDetail(it, BaseApplication.app.packageName) }
                    }
                }
            }, {
                requireView().findViewById<CardView>(R.id.card_container).visibility = Group.VISIBLE
                requireView().findViewById<LinearLayoutCompat>(R.id.ll_nopermission).visibility = Group.GONE
            }
        )
    }


    /**
     * The dialog's callback receives the entered password, so the state moves to kConnecting only
     * after the user confirms. The window flags are changed after show(), when the window exists:
     * clearing both focus flags lets the dialog take input focus, and the soft-input mode asks for
     * the keyboard.
     */
    private fun connectEncrypt(wifi: Wifi) {
        val dialog = WifiPasswordDialog(requireContext(), wifi) {
            changeState(kConnecting)
            wifiManager.connectWithPassword(wifi, it)
        }
        dialog.show()
        dialog.window?.let {
            it.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            it.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }
    /**
     * Shows a random whole number from 20 to 40 inclusive as a percentage. Nothing is measured.
     */
    private fun getDelayTime() {
        val name = requireView().findViewById<AppCompatTextView>(R.id.tv_caninprove)
        name.text = "WiFi网速还可提升${(20..40).random()}%"
    }
    private fun initClicks() {
        view?.findViewById<AppCompatTextView>(R.id.net_test)?.setOnClickListener {
            router.push("/module_clean/nettest")
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv_net_inprove).setOnClickListener{
            // The event is reported before the storage permission check, so it is counted even if
            // permission is refused.
            BigDataReport.reportEvent(BigDataReportKey.QL_NETWORK_EN.value,"wl_c")
            checkHasStoragePermission {
                router.push("/module_clean/net_speed", mapOf("type" to 8))        }
            }
        requireView().findViewById<AppCompatTextView>(R.id.safe_test).setOnClickListener{
            BigDataReport.reportEvent(BigDataReportKey.SAFE_CENTER_EN.value,"wf_c")

            // The safety check needs an active Wi-Fi connection. ScanTimeChecker decides between
            // running the full check and going straight to the result page with type 29.
            if(NetworkUtils.isWifiConnected()){
                BigDataReport.reportEvent(BigDataReportKey.SAFE_CENTER_EN.value,"wf_l")

                if(ScanTimeChecker.isSafeWifiCheckDue()){
                    router.push("/module_clean/wifi_safety")
                }else{
                    router.push("/module_clean/clean_succ",
                        mapOf("type" to 29,
                        "title" to "WIFI安全",
                        "contentText" to "WIFI检测安全"))
                }


            }else{
                ToastUtils.showShort("请先连接wifi后使用")
            }



        }

    }
    /**
     * Three cases: a Wi-Fi connection shows its name; mobile data shows the mobile label; neither
     * shows the not-connected text, clears the name and hides tv_xinhao. Each call queues its own
     * next run, which queues another, and onDestroyView removes them all.
     */
    private fun initConnectState() {
        val wifiInfo = WifiUtils.getConnectedWifi(requireContext())
        view?.findViewById<TextView>(R.id.net_connect)?.text="当前链接"
        // Shown by default and hidden only in the no-connection branch.
        requireView().findViewById<TextView>(R.id.tv_xinhao).visibility= View.VISIBLE
        if(wifiInfo != null){
            view?.findViewById<ImageView>(R.id.net_wifi)?.setImageResource(R.drawable.home_wifi)
            view?.findViewById<TextView>(R.id.net_name)?.text = wifiInfo.name

        }else{
            if(NetworkState.isMobileConnected(requireContext())) {
                view?.findViewById<ImageView>(R.id.net_wifi)?.setImageResource(R.drawable.network_signal)
                view?.findViewById<TextView>(R.id.net_name)?.text = "4G数据流量"
            }else{
                view?.findViewById<TextView>(R.id.net_connect)?.text="未连接"
                view?.findViewById<ImageView>(R.id.net_wifi)?.setImageResource(R.drawable.home_wifi)
                view?.findViewById<TextView>(R.id.net_name)?.text = ""
                requireView().findViewById<TextView>(R.id.tv_xinhao).visibility= View.GONE
            }
        }
        // 每秒刷新一次连接状态
        timer.postDelayed({
            initConnectState()
        }, 1000L)
    }


    private fun initListener() {

        view?.findViewById<ImageButton>(R.id.wifiRefresh)?.setOnClickListener {
            // Ignored while a scan is showing or Wi-Fi is off, so repeated taps do not restart the
            // scan.
            if (wifiState != kScan &&
                wifiManager.isWifiEnabled()
            ) {
                changeState(kScan)
                wifiManager.startScan()
            }
        }

        // Acts only in kScanFail or kOpen, and both branches behave the same. When Wi-Fi is off, a
        // confirmation dialog must be accepted before Wi-Fi is enabled and scanned.
        view?.findViewById<Button>(R.id.wifi_search_continue)?.setOnClickListener {
            if (wifiState == kScanFail) {
                if (!wifiManager.isWifiEnabled()) {
                    WifiConnectConfirmDialog(requireContext()) {
                        wifiManager.enableWifi()
                        wifiManager.startScan()

                        changeState(kScan)
                    }.show()
                } else {
                    wifiManager.startScan()
                    changeState(kScan)
                }
            } else if (wifiState == kOpen) {
                if (!wifiManager.isWifiEnabled()) {
                    WifiConnectConfirmDialog(requireContext()) {
                        wifiManager.enableWifi()
                        wifiManager.startScan()

                        changeState(kScan)
                    }.show()
                } else {
                    wifiManager.startScan()
                    changeState(kScan)
                }
            }
        }

        // Decision order: Wi-Fi off always gives kOpen. Connected while connecting or failed gives
        // success, so a connection that arrives after a failure still shows success. Otherwise a
        // disconnect during connecting gives failure. After every event the status header is
        // refreshed.
        wifiManager.addConnectListener(object : ConnectListener {
            override fun onConnectChanged(isConnected: Boolean) {
                if (!wifiManager.isWifiEnabled()) {
                    changeState(kOpen)
                } else if (isConnected
                    && (wifiState == kConnecting
                            || wifiState == kConnectFail)
                ) {
                    changeState(kConnectSuccess)
                } else {
                    when (wifiState) {
                        kConnecting -> {
                            if(isConnected) {
                                changeState(kConnectSuccess)
                            }else{
                                changeState(kConnectFail)
                            }
                        }
                        kScanFail -> {
                            // Only the panel changes here; no startScan is issued in this branch.
                            changeState(kScan)
                        }
                        else -> {
                        }
                    }
                }
                initConnectState()
            }
        })

        // An empty list or Wi-Fi reported off moves kScan to kScanFail; other states keep their
        // panel. A non-empty list leaves kScan or kOpen for the list, but during a connect only
        // the data is replaced behind the connect panel.
        wifiManager.addWifiListListener(object : WifiListListener {
            override fun onWifiChanged(list: List<Wifi>) {
                if (wifiManager.isWifiEnabled()) {
                    if (list.isEmpty() ||
                        !NetworkState.isWifiEnabled(requireContext())
                    ) {
                        if (wifiState == kScan) {
                            changeState(kScanFail)
                        }
                    } else {
                        if (wifiState == kScan
                            || wifiState == kOpen
                        ) {
                            changeState(kList)
                        }
                        // Replaced in place, so the list given to the adapter and the one indexed
                        // by row clicks stay the same object.
                        wifiList.clear()
                        wifiList.addAll(list)
                        wifiAdapter.setData(wifiList)
                    }
                } else {
                    wifiList.clear()
                    wifiAdapter.setData(wifiList)
                }
            }
        })

        // The bounds checks skip taps whose position is at or past the end of the current list.
        wifiAdapter.setConnectListener(object : WifiListAdapter.ItemClickListener {
            override fun onWifiConnect(position: Int) {
                if (position >= wifiList.size) {
                    return
                }
                val wifi = wifiList[position]
                wifiName = wifi.name
                // The checks run in this order: a connected network only shows a toast, a saved
                // network connects without a password, an encrypted one asks for a password, and
                // the rest connect open.
                if (wifi.isConnected) {
                    Toast.makeText(requireContext(), "当前链接 " + wifiName, Toast.LENGTH_SHORT).show()
                } else if (wifi.isSaved) {
                    changeState(kConnecting)
                    wifiManager.connectSaved(wifi)
                } else if (wifi.isEncrypt) {
                    connectEncrypt(wifi)
                } else {
                    changeState(kConnecting)
                    wifiManager.connectOpen(wifi)
                }
            }

            // Always goes through the password dialog, even for a saved network.
            override fun onWifiCrack(position: Int) {
                if (position >= wifiList.size) {
                    return
                }
                wifiName = wifiList[position].name
                connectEncrypt(wifiList[position])
            }
        })
    }

    /**
     * Sets the permission card from the current grant, builds the adapter, starts the status
     * refresh, then enters kScan and scans when Wi-Fi is on, or kOpen when it is off.
     */
    private fun initView() {
        if (rxPermission.isGranted(requestPermissionName)){
            requireView().findViewById<CardView>(R.id.card_container).visibility = Group.VISIBLE
            requireView().findViewById<LinearLayoutCompat>(R.id.ll_nopermission).visibility =
                Group.GONE
        }else{
            requireView().findViewById<CardView>(R.id.card_container).visibility = Group.GONE
            requireView().findViewById<LinearLayoutCompat>(R.id.ll_nopermission).visibility = Group.VISIBLE
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv_open_permission).setOnClickListener {
            checkPermission()
        }

        wifiAdapter = WifiListAdapter(wifiManager.wifi)
        view?.findViewById<RecyclerView>(R.id.wifi_list)?.apply {
            layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )
            adapter = wifiAdapter
        }

        initConnectState()

        if (wifiManager.isWifiEnabled()) {
            changeState(kScan)
            wifiManager.startScan()
        } else {
            changeState(kOpen)
        }
        getDelayTime()
    }


    /**
     * Returns early when AdManager says to hide ads or the placement is not allowed. Otherwise it
     * requests an ad into the root layout with a callback that adds no behaviour.
     */
    private fun showChaPing() {
        if (AdManager.shouldHideAd()) return
        val placement = "in_list_chaping"
        if (!AdManager.isShowAllowed(placement)) return
        val rootConstraintLayout = requireView().findViewById<ConstraintLayout>(R.id.root_layout)

        AdManager.requestAd(this, placement, rootConstraintLayout, object : AdManager.AdCallback() {})
    }

    /**
     * The locals wifiList and wifiState hide the fields of the same names, so inside this method
     * they refer to views.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        DialogPoolManager.create("main").start()

        val wifiList = requireView().findViewById<RecyclerView>(R.id.wifi_list)
        val wifiState = requireView().findViewById<Group>(R.id.wifi_state)
        val wifiScaningState = requireView().findViewById<Group>(R.id.wifi_scanf)
        val wifiSearch = requireView().findViewById<Group>(R.id.wifi_search)
        // This order must match the panel indexes that changeState passes to changeView.
        switchViews = arrayListOf(wifiList, wifiState, wifiScaningState, wifiSearch)

        val initial = requireView().findViewById<ImageView>(R.id.wifi_initial)
        val testing = requireView().findViewById<ImageView>(R.id.wifi_testing)
        val ipQuery = requireView().findViewById<ImageView>(R.id.wifi_ip_query)
        // This order is the order in which animationProgress marks the connect steps.
        animationViews = arrayListOf(initial, testing, ipQuery)

        initView()
        initListener()
        initClicks()
        showChaPing()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_wifi, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing with a null token removes every queued runnable on the shared handler,
        // including a pending progressTick as well as the status refresh.
        wifiManager.destroy()
        // 停止仍在排队的刷新任务，避免视图销毁后访问控件
        timer.removeCallbacksAndMessages(null)
    }

    /**
     * Starts SysNotifyWorkerManager the first time the fragment becomes visible, only when a
     * context is attached.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        context?.let {
            SysNotifyWorkerManager(it).start()
        }
    }

    /**
     * Refreshes the connection header, because the connection may have changed while the screen
     * was in the background.
     */
    override fun onResume() {
        super.onResume()
        initConnectState()
    }
}
