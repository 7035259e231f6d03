/*
 * Hosts the app's bottom navigation: it builds up to three child tab fragments from the
 * activity-scoped HomeViewModel tab feed and swaps them in its child fragment manager when a menu
 * item is selected. Links from push intents, the sticky "PUSHGO" event and the notification
 * receiver's pending URL are routed either to a tab (through the "/main/service" service and
 * switchFragment) or to another page. The intent paths remove the activity's "push" extra and
 * reset Constants.intentKey and intentValue, and the notification path empties
 * SysNotifyReceiver.pendingUrl. It also reports cold starts, rechecks battery settings after an
 * activity result or a hot start, and turns back presses into a retention dialog or a
 * press-twice-to-exit prompt.
 */
package com.ys.peaswalk.component

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.MyApplication
import app.SysNotifyReceiver

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.bravavik.android.toolkit.RingUtil
import com.bravavik.android.anchor.AnchorReporter
import com.bravavik.android.reportkeys.BigDataReport as EventReporter
import com.bravavik.android.track.EventTracker
import com.tencent.bugly.beta.Beta
import com.ys.peaswalk.R
import com.ys.peaswalk.viewmodule.HomeViewModel
import com.zm.common.BaseActivity
import com.zm.common.BaseFragment
import com.zm.common.ImmersiveModeUtil
import com.zm.common.Kue
import com.zm.common.livedata.ActivityResult
import com.zm.common.livedata.HotStartLiveData
import com.zm.common.livedata.OnActivityResultLiveData
import com.zm.common.router.KueRouter
import com.zm.common.utils.DialogPool
import com.zm.common.utils.DialogPoolManager
import com.zm.common.utils.LogUtils
import com.zm.common.utils.ZMThreadUtils

import component.BackDialog

import configs.APP_MAIN
import configs.Constants
import configs.getSp
import configs.pushJumpRouterByUrl

import datareport.ReportUtils

import kotlinx.android.synthetic.main.fragment_main.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import service.OnBottomNavigationSelected

import utils.NormalAdDialogUtils

@Route(path = "/app/index")
class MainFragment : BaseFragment() {

    /**
     * Scoped to the activity, so other fragments of the same activity get the same HomeViewModel;
     * it must not be read before the fragment is attached, or requireActivity throws.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(HomeViewModel::class.java)
    }

    /**
     * Position in mFragments of the tab now shown; it stays -1 until the first selection.
     */
    private var lastIndex = -1
    /**
     * Tab fragments in slot order; slot i is shown when menu item menuIndexs[i] is selected.
     */
    private var mFragments = mutableListOf<Fragment>()
    /**
     * Slot to bare route path. The lookups below use their loop counter as the slot, which holds
     * because mutableMapOf keeps insertion order and keys are inserted as 0, 1, 2.
     */
    private var menuIds = mutableMapOf<Int, String>()
    private val menuIndexs = listOf(R.id.navigation_1, R.id.navigation_2, R.id.navigation_3)

    var name = ""

    /**
     * Matched against results from OnActivityResultLiveData to recheck battery settings.
     */
    private val BATTERY_REQUEST_CODE = 5

    /**
     * The selected item's position in the menu is used as the slot, so the menu order must match
     * mFragments; returning true lets the item show as selected.
     */
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        RingUtil.playClick()

        val menu = bottom_navigation.menu
        for (index in 0 until menu.size()) {
            val temp = menu.getItem(index)
            if (item.itemId == temp.itemId) {
                setFragmentPosition(index)
            }
        }

        return@OnNavigationItemSelectedListener true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called here so the push and login observers are registered before the view exists.
        pushGO()
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        LogUtils.tag("TestTag").d("MainFragment onFragmentFirstVisible")

        Beta.checkUpgrade(false, false)

        // On a cold start the report is sent at once, and an online event follows 3000 ms later on
        // a background thread.
        if (MyApplication.isColdStart) {
            ZMThreadUtils.runDelayInSubThread(3000L, {
                LogUtils.tag("report online").d("MainFragment 冷启动 onLine 上报 ")
                EventReporter.sendOnEvent("o", listOf("1"))
                MyApplication.onColdStartReport()
            })
            ReportUtils.reportColdStart()
        }

        //退出全屏并设置透明状态栏
        activity?.apply {
            // The window is taken from BaseActivity.activity, not from the activity this block
            // runs on.
            val window = BaseActivity.activity.window
            val decorView: View = window.decorView
            val colorDrawable = ColorDrawable(ContextCompat.getColor(requireActivity(), R.color.light_white))
            decorView.background = colorDrawable
            ImmersiveModeUtil.quitFullScreen(requireActivity())
            ImmersiveModeUtil.setStatusBarTransparent(requireActivity())
            ImmersiveModeUtil.setStatusBarDarkMode(requireActivity(), true)
        }

        // After filling the menu, the observer installs the listener and selects the first item,
        // which goes through the listener and shows mFragments[0].
        viewModel.navTabs.observe(this, Observer {
            val menu = bottom_navigation.menu

            // Only entries whose path resolves to a fragment get a menu slot and a fragment.
            // The slot is the fragment's position in mFragments, so a skipped entry leaves no gap
            // between menu items and fragments. The feed must not have more than three resolvable
            // entries, or menuIndexs[slot] throws.
            it?.forEachIndexed { index, navTabEntity ->
                val map = router.getMapByUri(navTabEntity.path)
                // The query string is dropped, so "/a/index?x=1" is stored and matched as
                // "/a/index".
                val path = navTabEntity.path.split("?")[0]

                val fragment = router.getFragment(path, map)
                if (fragment != null) {
                    val slot = mFragments.size
                    menuIds[slot] = path

                    val findItem = menu.findItem(menuIndexs[slot])
                    findItem.title = navTabEntity.name
                    findItem.isVisible = true

                    mFragments.add(fragment)
                }
            }

            bottom_navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
            bottom_navigation.selectedItemId = menuIndexs[0]
        })

        // A null tint list keeps the icons' own colors instead of tinting them.
        bottom_navigation.itemIconTintList = null
        bottom_navigation.itemTextColor = ContextCompat.getColorStateList(requireContext(), R.color.nav_tab_color)

        OnActivityResultLiveData.observe(this, Observer<ActivityResult> { activityResult ->
            LogUtils.debug("BatteryTag", "onActivityResult requestCode=${activityResult.requestCode},resultCode=${activityResult.resultCode}")
            // Only the battery request code triggers a recheck; other results are only logged.
            if (activityResult.requestCode == BATTERY_REQUEST_CODE) {
                activity?.let { activity ->
                    AnchorReporter.checkBattery(activity)
                }
            }
        })

        HotStartLiveData.observe(this, Observer<Boolean> {
            LogUtils.debug("BatteryTag", "热启 去执行后台运行弹窗相关逻辑")
            activity?.let { activity ->
                AnchorReporter.checkBattery(activity)
            }
        })
    }

    /**
     * Handles the "push" extra of the launching intent. If this fragment is not the current one,
     * APP_MAIN is forwarded first and the URL is then handed to the navigation service. Clearing
     * the extra and the Constants intent values keeps the same link from being handled again.
     */
    fun pushGO() {
        GlobalScope.launch(Dispatchers.Main) {
            val url = activity?.intent?.getStringExtra("push")
            LogUtils.tag("KueRouter").d("main PUSHGO = $url")
            if (url != null && url.isNotEmpty()) {
                if (KueRouter.currentFragment != this@MainFragment) router.forward(APP_MAIN)
                KueRouter.service<OnBottomNavigationSelected>("/main/service")?.let {
                    pushJumpRouterByUrl(it, url)
                }
                activity?.intent?.removeExtra("push")
                Constants.intentKey = "none"
                Constants.intentValue = ""
            }
            // The login observer is registered one second after the push handling.
            delay(1000L)
            LiveEventBus.get("login", Boolean::class.java).observeSticky(this@MainFragment, Observer {
                if(it == true){
                    // Posting false replaces the sticky value, so later observers are not sent to
                    // login again.
                    LiveEventBus.get("login", Boolean::class.java).post(false)
                    KueRouter.push("/module_mine/index/login")
                }

            })
        }


        // observeSticky also delivers the last intent posted before this registration; a
        // shortcutId of -1 means the intent did not come from a shortcut.
        LiveEventBus.get("PUSHGO", Intent::class.java).observeSticky(this, Observer { intent ->

            val shortcutId = intent.getIntExtra("shortcutId", -1)
            if (shortcutId != -1) {
                EventTracker.sendEvent("user_action", listOf("shortcut", "shortcut_click", "null", "null", shortcutId.toString()))
            }

            val url = intent.getStringExtra("push")
            LogUtils.tag("startTrack").d("MainFragment observeSticky SP.PUSHGO = $url")
            if (url != null && url.isNotEmpty()) {
                KueRouter.service<OnBottomNavigationSelected>("/main/service")?.let {
                    pushJumpRouterByUrl(it, url)
                }
                activity?.intent?.removeExtra("push")
                Constants.intentKey = "none"
                Constants.intentValue = ""
            }

        })
    }

    /**
     * Passes this fragment's hidden state on to the visible tab, and only once a tab has been
     * chosen and its index is valid.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (mFragments.size > lastIndex && lastIndex != -1) {
            mFragments[lastIndex].onHiddenChanged(hidden)
        }
    }

    /**
     * Hides every other added fragment, adds the new one to main_pager if needed, shows it and
     * commits allowing state loss. The same position returns at once. A position past the list,
     * such as 2 with only two fragments, throws at mFragments[position] before lastIndex changes
     * and is swallowed, so nothing changes.
     */
    private fun setFragmentPosition(position: Int) {
        try {
            if (lastIndex == position) return
            val transaction = childFragmentManager.beginTransaction()
            val newFragment = mFragments[position]
            val oldFragment = if (lastIndex >= 0) mFragments[lastIndex] else null

            mFragments.filter { it != newFragment && it.isAdded }.forEach {
                transaction.hide(it)
            }

            lastIndex = position
            if (oldFragment != null) {
                transaction.hide(oldFragment)
            }

            if (!newFragment.isAdded) {
                // A removal of the fragment is committed in its own transaction before the add is
                // queued in the main one.
                childFragmentManager.beginTransaction().remove(newFragment).commitAllowingStateLoss()
                transaction.add(R.id.main_pager, newFragment)
            }

            transaction.show(newFragment)
            transaction.commitAllowingStateLoss()

        } catch (e: IndexOutOfBoundsException) {

        }
    }

    override fun onResume() {
        super.onResume()
        Constants.currentIsNormalPage = true
        // Each resume schedules one check for a link left by a notification tap.
        delayRouterPush()
    }

    override fun onVisible() {
        super.onVisible()
        Constants.currentIsNormalPage = true
        LogUtils.debug("LAUNCHER", "当前已进入用户版界面")
        ReportUtils.reportVisible(false)
    }

    /**
     * 延迟处理通知栏点击留下的跳转地址
     */
    private fun delayRouterPush() {
        // Waits one second on a background dispatcher, then does the routing on the main thread.
        GlobalScope.launch {
            delay(1000L)
            GlobalScope.launch(Dispatchers.Main) {
                val pendingUrl = SysNotifyReceiver.pendingUrl
                // An empty value means nothing is pending, and the value is left as it is.
                if (pendingUrl.isEmpty()) {
                    return@launch
                }
                val uri = Uri.parse(pendingUrl)
                val coin = uri.getQueryParameter("coin_int")
                val adtype = uri.getQueryParameter("adtype_int")
                val notifyId = uri.getQueryParameter("notify_id_int")
                val notifyShowId = uri.getQueryParameter("notify_show_id_int")

                var coinInt = 0
                var adTypeInt = 0

                var url = pendingUrl

                try {
                // The reward parameters are parsed only when both coin and adtype are present;
                // otherwise the URL is routed unchanged with both values at 0.
                if (coin != null && adtype != null) {

                    // These conversions throw on missing or non-numeric values; the surrounding
                    // try catches that and the finally still clears the pending link.
                    coinInt = coin.toInt()
                    adTypeInt = adtype.toInt()
                    // 仅校验为数字，结果不使用
                    notifyId.toInt()
                    notifyShowId.toInt()

                    val index = url.indexOf("coin_int")
                    // Cuts off the separator before "coin_int" as well, so
                    // "/p/page?coin_int=5&adtype_int=3" becomes "/p/page".
                    url = url.substring(0, index - 1)
                }

                    // Links ending in "/index" are tabs, so they switch the bottom navigation
                    // instead of opening a page.
                    if (url.endsWith("/index")) {
                        //启动主页 需要切换fragment
                        KueRouter.service<OnBottomNavigationSelected>("/main/service")?.switchFragment(url)
                    } else {
                        KueRouter.pushUri(url)
                    }

                    // Only ad type 3 with a positive coin value opens the notice video ad over
                    // main_pager; other types do nothing.
                    if (coinInt > 0 && adTypeInt > 0) {
                        when (adTypeInt) {
                            3 -> {
                                NormalAdDialogUtils.videoAd(this@MainFragment, main_pager, "in_notice_video") {}
                            }
                        }
                    }
                } catch (e: Exception) {
                } finally {
                    // Runs even after a failed parse or route, so a bad link is dropped and not
                    // retried on the next resume.
                    SysNotifyReceiver.pendingUrl = ""
                }
            }
        }
    }

    /**
     * Returns the tab fragment whose path matches, falls back to the first tab when none matches,
     * and returns null when there are no tabs.
     */
    internal fun getBottomNavigationFragment(path: String): Fragment? {
        if (mFragments.isEmpty()) return null
        var index = 0
        var fragment = mFragments[0]
        for ((key, value) in menuIds) {
            if (value == path) {
                fragment = mFragments[index]
                break
            }
            index++
        }
        return fragment

    }

    /**
     * Same lookup as getBottomNavigationFragment, but a match also brings the main page forward
     * and selects the menu item, and the listener then shows the fragment. With no match it
     * returns the first tab and leaves the selection as it is.
     */
    internal fun switchFragment(path: String): Fragment? {
        if (mFragments.isEmpty()) return null
        var index = 0
        var fragment = mFragments[0]
        for ((key, value) in menuIds) {
            if (value == path) {

                if (KueRouter.currentFragment != this@MainFragment) {
                    KueRouter.forward(APP_MAIN)
                }

                // The safe call skips selection when the view is not present.
                bottom_navigation?.selectedItemId = menuIndexs[index]
                fragment = mFragments[index]
                break
            }
            index++
        }
        return fragment
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the "main" dialog pool that showDialog queues into.
        DialogPoolManager.destroy("main")
    }

    /**
     * 返回键
     */
    private var lastBackPressed: Long = 0

    /**
     * Always consumes the press. With no retention dialog due, a second press within 5000 ms sends
     * the app to the home screen; otherwise a toast is shown and the time is stored. For example,
     * presses at 0 and 3000 ms exit, while presses at 0 and 6000 ms show the toast twice.
     */
    override fun onBackPressed(): Boolean {
        if (isShowDialog()) {
            showDialog()
            return true
        }

        if (System.currentTimeMillis() - lastBackPressed < 5000) {
            super.onBackPressed()
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            startActivity(intent)
        } else {
            val toast = Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.BOTTOM, 0, 300)
            toast.show()
            lastBackPressed = System.currentTimeMillis()
        }
        return true
    }


    /**
     * Compares now with a per-UID stored time; if no time is stored, the default of 0 means the
     * dialog is due.
     */
    private fun isShowDialog(): Boolean {
        val sp = getSp(Kue.kue)
        val tip = sp.getLong("onBackPress_${Constants.UID}", 0)

        return System.currentTimeMillis() > tip
    }

    /**
     * The dialog cannot be cancelled and is queued in the "main" pool with the tag "back" and
     * priority 1.
     */
    private fun showDialog() {
        val backDialog = BackDialog.newInstance()
        backDialog.isCancelable = false
        val dialog = DialogPoolManager.create("main")
        dialog.put(DialogPool.PriorityDialog(backDialog, "back", childFragmentManager, 1))
    }
}
