/*
 * Shows the apps installed on the device, except this one, sorted largest first, and lets the user
 * tick rows into a pending list before opening the system uninstall screen for each ticked app.
 * Setup runs once, in onFragmentFirstVisible: optional ads, registering the package-removed
 * receiver, wiring the views, loading data on a background coroutine, and observing uninstall
 * events. allAppList backs the adapter, and click handlers index it by adapter position, so the
 * two must stay aligned. tempAppList holds the current selection. When hosted by BaseActivity2,
 * back sends the task to the background and exits to home instead of popping the route.
 */
package com.zm.module.clean.component

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.bravavik.android.app.AppLauncher
import com.bravavik.android.app.AppManager
import com.bravavik.android.toolkit.AppUtils
import com.bravavik.android.report.ReportHelper
import com.bravavik.android.admanager.AdManager
import com.bravavik.android.track.Tracker
import com.zm.common.BaseActivity
import com.zm.common.BaseActivity2
import com.zm.common.BaseFragment
import com.zm.module.clean.R
import com.zm.module.clean.adapter.SoftManagerAdapter

import datareport.BigDataReportKey

import entity.AppInfoEntity

import kotlinx.android.synthetic.main.fragment_soft_manager.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import receiver.UninstallReceiver

import utils.file.FileUtils

@Route(path = "/module_clean/soft_manager")
class SoftManagerFragment : BaseFragment() {
    /**
     * Replaced as a whole by initData and shrunk by the uninstall observer; row clicks read it by
     * adapter position.
     */
    var allAppList: ArrayList<AppInfoEntity> = ArrayList()
    private var mAdapter: SoftManagerAdapter? = null
    /**
     * Selected entries, toggled by updateUninstallList and reduced when an uninstall event names
     * one of them.
     */
    private val tempAppList = ArrayList<AppInfoEntity>()
    private val uninstallReceiver = UninstallReceiver()
    /**
     * Lets onDestroy unregister only after a registration, since unregistering an unregistered
     * receiver throws IllegalArgumentException.
     */
    private var receiverRegistered = false
    /**
     * Bound to the looper of the thread that builds the fragment, so posts from the loading
     * coroutine run there.
     */
    val handler = Handler()


    /**
     * Uses synthetic view references, so it must run after onCreateView has inflated the layout.
     */
    private fun initView() {
        ic_back.setOnClickListener {
            Tracker.report(
                "user_action", listOf(
                    "sw_manger_menu",
                    "ql_sw_manger_uninstall_return",
                    "null",
                    "null"
                )
            )
            ReportHelper.sendEvent(BigDataReportKey.QL_SOFT_MANAGER_EN.value,"gl_f")
            // Same exit path as onBackPressed, so the back arrow and the system back key behave
            // alike.
            if (activity is BaseActivity2) {
                BaseActivity.context?.moveTaskToBack(false)
                AppManager.getInstance().exitToHome()
            } else {
                router.back()
            }
        }
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // An existing adapter is kept, so calling this again does not drop loaded data.
            if (mAdapter == null) {
                mAdapter = SoftManagerAdapter()
            }
            adapter = mAdapter
            mAdapter?.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInRight)
            mAdapter?.isAnimationFirstOnly = true
            mAdapter?.addChildClickViewIds(R.id.app_select)
            // Only the app_select view is registered for child clicks, so only that control
            // toggles selection; a click elsewhere on the row launches the app.
            mAdapter?.setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.app_select -> updateUninstallList(position, allAppList[position])
                    else -> {}
                }

            }
            mAdapter?.setOnItemClickListener { adapter, view, position ->
                //打开该应用
                this@SoftManagerFragment.context?.let {
                    AppLauncher.launchApp(it,allAppList[position].packageInfo.applicationInfo.packageName)
                }
            }
        }

        delete_btn.setOnClickListener {
            //卸载
            Tracker.report(
                "user_action", listOf(
                    "sw_manger_menu",
                    "ql_sw_manger_uninstall",
                    "null",
                    "null"
                )
            )
            ReportHelper.sendEvent(BigDataReportKey.QL_SOFT_MANAGER_EN.value,"xz_c")
            if (tempAppList.size < 0) return@setOnClickListener
            // Sends one ACTION_DELETE intent per selected package, with a package:<name> URI.
            // Lists are not changed here; entries leave them only in the uninstall_package_name
            // observer.
            tempAppList.forEach { entity ->
                startActivity(
                    Intent(
                        Intent.ACTION_DELETE, Uri.fromParts(
                            "package", entity.packageInfo.packageName,
                            null
                        )
                    )
                )
            }
        }
    }

    private fun initData() {
        // Sorted by size, then the host's own package is filtered out, e.g. sizes 50, 10, 200 MB
        // give 200, 50, 10. A detached fragment (null context) yields an empty list.
        GlobalScope.launch {
            allAppList = this@SoftManagerFragment.context?.let {
                ArrayList(AppUtils.getAppInfoList(it).sortedByDescending { entity -> entity.size }
                    .filter { entity -> entity.packageInfo.applicationInfo.packageName != it.packageName })
            } ?: ArrayList()

            // Adapter changes must happen on the main thread, so the new list is handed over
            // through the handler.
            handler.post {
                mAdapter?.setNewData(allAppList)
            }

        }

        // Used space is total minus free, e.g. 64 GB total and 20 GB free shows 44 GB used; "--"
        // is shown when no info is returned.
        val info = FileUtils.getStorageInfo()
        if (info != null) {
            tv_used_space.text = FileUtils.formatSize(info.total - info.free)
            tv_available_space.text = FileUtils.formatSize(info.free)
        } else {
            tv_used_space.text = "--"
            tv_available_space.text = "--"
        }
    }


    override fun onBackPressed(): Boolean {
        if (activity is BaseActivity2) {
            BaseActivity.context?.moveTaskToBack(false)
            AppManager.getInstance().exitToHome()
            // Returning true consumes the back press so the default handling does not also run.
            return true
        }

        return super.onBackPressed()
    }


    /**
     * Toggles membership and the row's isChecked flag, then refreshes only that row. The button
     * label sums the selected sizes, e.g. 30 MB and 12 MB give the prefix plus the formatted 42
     * MB.
     */
    private fun updateUninstallList(position: Int, entity: AppInfoEntity) {
        if (tempAppList.contains(entity)) {
            tempAppList.remove(entity)
        } else {
            tempAppList.add(entity)
        }
        // The flag is flipped separately from list membership, so the two agree only if they
        // started in step.
        entity.isChecked = !entity.isChecked
        mAdapter?.notifyItemChanged(position)
        if (tempAppList.size > 0) {
            delete_btn.visibility = View.VISIBLE
            var mSize: Long = 0
            for (entity in tempAppList) {
                mSize += entity.size
            }
            delete_btn.text = "卸载" + FileUtils.formatSize(mSize)

            // Each change that leaves at least one selection stores the current time under
            // time_soft_manager and then broadcasts the widget update action.
            val sp: SharedPreferences =
                configs.getSp(com.zm.common.Kue.kue)
            val spEdit: SharedPreferences.Editor = sp.edit()
            spEdit.putLong(
                "time_soft_manager",
                System.currentTimeMillis()
            )
            spEdit.apply()
            context?.sendBroadcast(Intent("android.appwidget.action.APPWIDGET_UPDATE"))
        } else {
            delete_btn.visibility = View.GONE
        }

    }

    /**
     * The receiver is registered before the views and data are set up, and initView runs before
     * initData. The observer is tied to this fragment's lifecycle.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // Ads load only while DYNC_REVIEW_STATE is false.
        if (!configs.Constants.DYNC_REVIEW_STATE) {
            initAd()
        }
        context?.apply {
            registerReceiver(uninstallReceiver, IntentFilter(Intent.ACTION_PACKAGE_REMOVED).apply {
                addDataScheme("package")
            })
            receiverRegistered = true
        }

        initView()
        initData()
        LiveEventBus.get("uninstall_package_name", String::class.java)
            .observe(this, Observer {
                Tracker.report(
                    "user_action", listOf(
                        "sw_manger_menu",
                        "ql_sw_manger_uninstall_success",
                        "null",
                        "null"
                    )
                )
                ReportHelper.sendEvent(BigDataReportKey.QL_SOFT_MANAGER_EN.value,"xz_o")
                // Matches the event's package name only against selected entries, so an app that
                // was not selected is not removed from the list here.
                var mEntity: AppInfoEntity? =
                    tempAppList.firstOrNull { entity -> entity.packageInfo.applicationInfo.packageName == it }
                tempAppList.remove(mEntity)
                mEntity?.let { entity ->
                    var mIndex = 0
                    // The entry's position in allAppList is removed from both the list and the
                    // adapter, keeping positions aligned for later clicks.
                    if (allAppList.contains(entity)) {
                        mIndex = allAppList.indexOf(entity)
                    }
                    if (allAppList.size > mIndex) {
                        allAppList.removeAt(mIndex)
                    }
                    mAdapter?.notifyItemRemoved(mIndex)
                    delete_btn.visibility = View.GONE
                }


            })
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Turns the immersion bar on for a BaseActivity host; onDestroyView turns it off again.
        if (activity is BaseActivity) {
            activity.initImmersionBar(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onFragmentFirstVisible via the flag.
        if (receiverRegistered) {
            context?.unregisterReceiver(uninstallReceiver)
            receiverRegistered = false
        }

    }

    private fun initAd(){
        initBannerAd()
        initIntersitialAd()
    }
    /**
     * Returns early if ads are disabled globally or for this position; frame_ad is hidden on close
     * or when no ad arrives, so no empty block remains.
     */
    private fun initBannerAd() {
        val adManager = AdManager
        if (adManager.isAdDisabled()) {
            return
        }
        val adPositionId = "in_rjgl_dialog"
        if (!adManager.isAdEnabled(adPositionId))return
        val rj_dialog = frame_ad
        adManager.showAd(
            this, adPositionId, rj_dialog,
            object : AdManager.AdCallback() {
                override fun onAdClose() {
                    super.onAdClose()
                    val rj_dialog = frame_ad
                    rj_dialog?.visibility = View.GONE
                }

                override fun onNoAD() {
                    super.onNoAD()
                    val rj_dialog = frame_ad
                    rj_dialog?.visibility = View.GONE
                }
            }
        )

    }

    /**
     * Shares the frame_ad container with the banner and passes a callback that overrides nothing.
     */
    private fun initIntersitialAd() {
        val adManager = AdManager
        if (adManager.isAdDisabled()) {
            return
        }
        val adPositionId = "in_rjgl_chaping"
        if (!adManager.isAdEnabled(adPositionId))return
        val frameLayout = frame_ad
        adManager.showAd(
            this, adPositionId, frameLayout,
            object : AdManager.AdCallback() {}
        )

    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_soft_manager, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (activity != null) {
            if (activity is BaseActivity) {
                (activity as BaseActivity).initImmersionBar(false)
            }
        }
    }


}
