/*
 * Shows the cleanup and safety task screen and routes each tap to the matching feature page. A row
 * of clicks and four list entries each send a report event and then push a route. Accelerate,
 * antivirus and the software manager first need the combined storage permissions. Battery,
 * account, software and payment checks first ask ScanTimeChecker whether a scan is due; if not,
 * they open the shared clean_succ page with a type code, title and text. All wiring happens once
 * in onFragmentFirstVisible: clicks first, then the list.
 */
package com.zm.module.clean

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import io.reactivex.functions.Consumer
import com.bravavik.android.rxpermissions.Permission
import com.bravavik.android.rxpermissions.RxPermissions
import com.bravavik.android.reportkeys.BigDataReport
import com.bravavik.android.toolkit.ScanTimeChecker
import com.zm.common.Kue
import com.zm.common.TabFragment
import com.zm.common.utils.LogUtils
import com.zm.module.clean.adapter.CleanTaskAdapter
import com.zm.module.clean.data.CleanMainItemEntity
import configs.getSp
import datareport.BigDataReportKey
import kotlinx.android.synthetic.main.fragment_clean_task.*

/**
 *
 * 清理任务
 *
 */
@Route(path = "/module_clean/cleantask")
class CleanTaskFragment : TabFragment() {

    // Order matters because the item click handler dispatches by position: 0 accelerate, 1
    // antivirus, 2 software check, 3 payment. Reordering or inserting entries means changing that
    // position chain too.
    private val cleanItems = listOf(
        CleanMainItemEntity(R.drawable.svg_clean_fast, "清理加速", "畅快使用手机", "一键加速"),
        CleanMainItemEntity(R.drawable.svg_phone_safe, "手机杀毒", "守护您的用网安全", "一键杀毒"),
        CleanMainItemEntity(R.drawable.svg_software_check, "软件检测", "使用更安心", "一键检测"),
        CleanMainItemEntity(R.drawable.svg_camera_check, "支付环境", "检测支付环境", "一键检测")
    )
    // Lazy, so the adapter is first created in initClicks when its listener is set, and the same
    // instance is later attached in initRecyclerView.
    private val cleanTaskAdapter by lazy { CleanTaskAdapter() }

    // Built lazily on first permission request and bound to this fragment, with library logging
    // turned off.
    private val rxPermission: RxPermissions by lazy {
        RxPermissions(this).apply {
            setLogging(false)
        }
    }

    // CheckResult is suppressed because the returned Disposable is dropped. With the default null
    // callback, a grant does nothing beyond the request itself.
    @SuppressLint("CheckResult")
    private fun checkHasStoragePermission(onGranted: (() -> Unit)? = null) {
        rxPermission.requestEachCombined(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe(object : Consumer<Permission> {
            // requestEachCombined emits one Permission for both storage permissions together, so
            // onGranted fires once when both are granted.
            override fun accept(permission: Permission) {
                if (permission.granted) {
                    onGranted?.invoke()
                } else {
                    // denied without a rationale to show: tell the user the permission is missing
                    if (!permission.shouldShowRequestPermissionRationale) {
                        toast(R.string.tips_not_permission)
                    }
                }
            }

        })
    }

    // Uses synthetic view references, so it must run only after onCreateView has inflated the
    // layout, which onFragmentFirstVisible ensures.
    private fun initClicks() {
        ll_software_manager.setOnClickListener {
            BigDataReport.reportEvent(BigDataReportKey.QL_SOFT_MANAGER_EN.value, "gl_e")
            checkHasStoragePermission {
                router.push("/module_clean/soft_manager")
            }
        }
        ll_battery_opt.setOnClickListener {
            BigDataReport.reportEvent(BigDataReportKey.SAFE_CENTER_EN.value, "dc_c")
            // When no battery scan is due, the result page is shown directly with type 27 instead
            // of rerunning the scan.
            if (ScanTimeChecker.isBatteryDoctorDue()) {
                router.push("/module_clean/battery_doctor")
            } else {
                router.push("/module_clean/clean_succ", mapOf(
                    "type" to 27,
                    "title" to "电池优化",
                    "contentText" to "已达到最佳状态"
                ))
            }
        }
        ll_account_check.setOnClickListener {
            BigDataReport.reportEvent(BigDataReportKey.SAFE_CENTER_EN.value, "zh_c")
            if (ScanTimeChecker.isAccountCheckDue()) {
                // The account route is shared by three checks, told apart by index: 0 here, 1
                // payment, 2 software check.
                router.push("/module_clean/account", mapOf(
                    "index" to 0
                ))
            } else {
                router.push("/module_clean/clean_succ", mapOf(
                    "type" to 25,
                    "title" to "账号检测",
                    "contentText" to "账号检测安全"
                ))
            }
        }
        // Any position other than 0, 1 or 2 falls into the last branch and is treated as the
        // payment check.
        cleanTaskAdapter.setOnItemClickListener { _, _, position ->
            if (position == 0) {
                BigDataReport.reportEvent(BigDataReportKey.QL_PHONE_ACCELERATION_EN.value, "js_c")
                checkHasStoragePermission {
                    router.push("/module_clean/phone_add_speed")
                }
            } else if (position == 1) {
                BigDataReport.reportEvent(BigDataReportKey.QL_KILL_VIRUS_EN.value, "sd_c")
                checkHasStoragePermission {
                    router.push("/module_clean/kill_virus", mapOf(
                        "type" to 7
                    ))
                }
            } else if (position == 2) {
                // Unlike positions 0 and 1, no storage permission is requested here, and a report
                // event is sent only when a check is due.
                if (ScanTimeChecker.isSoftCheckDue()) {
                    // A missing "isOpen" value counts as false, which opens soft_first with event
                    // rj_k. Only a stored true goes to the account page with rj_c.
                    if (Kue.kue.getSp().getBoolean("isOpen", false)) {
                        BigDataReport.reportEvent(BigDataReportKey.SAFE_CENTER_EN.value, "rj_c")
                        router.push("/module_clean/account", mapOf(
                            "index" to 2
                        ))
                    } else {
                        BigDataReport.reportEvent(BigDataReportKey.SAFE_CENTER_EN.value, "rj_k")
                        router.push("/module_clean/soft_first")
                    }
                } else {
                    router.push("/module_clean/clean_succ", mapOf(
                        "type" to 28,
                        "title" to "软件检测",
                        "contentText" to "未发现恶意软件"
                    ))
                }
            } else {
                // The zf_c event fires before the due check, so it is reported even when the
                // result page is shown.
                BigDataReport.reportEvent(BigDataReportKey.SAFE_CENTER_EN.value, "zf_c")
                if (ScanTimeChecker.isPayEnvironmentCheckDue()) {
                    router.push("/module_clean/account", mapOf(
                        "index" to 1
                    ))
                } else {
                    router.push("/module_clean/clean_succ", mapOf(
                        "type" to 26,
                        "title" to "支付环境",
                        "contentText" to "支付环境检测安全"
                    ))
                }
            }
        }
    }

    private fun initRecyclerView() {
        rv_clean_task.run {
            layoutManager = LinearLayoutManager(context)
            adapter = cleanTaskAdapter

            // toMutableList hands the adapter a new list, so the fixed cleanItems list is never
            // changed through it.
            cleanTaskAdapter.setNewData(cleanItems.toMutableList())
        }
    }

    override fun getPageName() = "clean_page"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_clean_task, container, false)
    }

    // Setup waits until the tab is first visible. Listeners are attached before the list data is
    // set.
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        LogUtils.tag("TestTag").d("CleanTaskFragment")
        initClicks()
        initRecyclerView()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
