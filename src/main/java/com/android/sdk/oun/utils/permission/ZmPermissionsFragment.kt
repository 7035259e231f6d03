/*
 * Asks for permissions one at a time from a headless fragment and reports each outcome.
 * chekPermissions resets the per-run state, keeps only entries not yet granted, shows the shared
 * dialog and calls requestNext. Each request uses its list index as the request code;
 * onRequestPermissionsResult matches it against requestIndex, runs the entry's granted or denied
 * callback, advances and asks for the next. When the list runs out, or nothing was pending,
 * finishPermissionFlow closes the dialog, runs the stored callback and removes the fragment.
 */
package com.android.sdk.oun.utils.permission

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.android.sdk.oun.PermissionEntity
import com.android.sdk.oun.component.HLBaseApplication
import com.bravavik.android.core.SdkConfig
import com.bravavik.android.dialog.DialogHelper
import com.bravavik.android.event.EventReporter
import com.bravavik.android.log.Logger as LogUtils

/**
 *
 * @Description:     以TAG作为key的Fragment
 * 该Fragment使用commitNow方式存入FragmentManager，该方法会立即执行onCreate等
 * 生命周期的方法
 */
class ZmPermissionsFragment : Fragment() {

    /**
     * Holds only the entries that were not granted when the run began; requestIndex points into
     * this list.
     */
    private var pendingPermissions = arrayListOf<PermissionEntity>()

    private var allPermissionCallback: () -> Unit = {}

    /**
     * requestIndex is reset at the start of each call, so a reused fragment asks from the first entry.
     */
    private var requestIndex = 0

    /**
     * Copied from the caller's type and sent with every event report.
     */
    private var permissionType = 1

    fun chekPermissions(
        type: Int = 1,
        list: List<PermissionEntity>,
        callback: () -> Unit = {}
    ) {
        permissionType = type
        requestIndex = 0
        allPermissionCallback = callback

        pendingPermissions.clear()
        for (it in list) {

            // Checked against the context returned by HLBaseApplication.onPrivacyInit(); entries
            // already granted are logged and left out of this run.
            if (ContextCompat.checkSelfPermission(HLBaseApplication.onPrivacyInit(), it.permissionName) != PackageManager.PERMISSION_GRANTED) {
                LogUtils.logInfo("未申请权限:$it")
                pendingPermissions.add(it)
            } else {
                LogUtils.logInfo("同意了权限:$it")
            }
        }
        if (pendingPermissions.isEmpty()) {
            LogUtils.logInfo("同意了全部权限")
            finishPermissionFlow()
        } else {
            // Without a context no dialog is shown, but the requests still start.
            context?.let {
                DialogHelper.showPermissionDialog(it)
            }
            requestNext()
        }
    }
    private fun requestNext() {
        if (requestIndex < pendingPermissions.size) {
            // The same dialog's title and text views are refilled for each request.
            DialogHelper.tvPermissionTitle?.text = pendingPermissions.get(requestIndex).permissionTitle
            DialogHelper.tvPermissionContent?.text = pendingPermissions.get(requestIndex).permissionMsg
            EventReporter.report("otsc",
                    "qx_c",
                    currentPermissionType().toString(),
                    permissionType.toString())
            // With two pending entries the request codes are 0 and 1; a result whose code differs
            // from requestIndex is ignored.
            requestPermissions(
                arrayOf(pendingPermissions[requestIndex].permissionName),
                requestIndex
            )
        } else {
            finishPermissionFlow()
        }
    }

    /**
     * 获取当前权限的类型
     */
    private fun currentPermissionType():Int{
        // READ_PHONE_STATE maps to 1, ACCESS_FINE_LOCATION to 3 and any other permission to 2;
        // callers use it before requestIndex is advanced.
        return if(pendingPermissions.get(requestIndex).permissionName == Manifest.permission.READ_PHONE_STATE){
            1
        }else if (pendingPermissions.get(requestIndex).permissionName== Manifest.permission.ACCESS_FINE_LOCATION){
            3
        }else{

            2
        }
    }

    /**
     * 全部权限遍历完后调用的方法
     */
    private fun finishPermissionFlow() {
        DialogHelper.dialog?.dismiss()

        // The callback runs after the dialog is dismissed and before this fragment is removed.
        allPermissionCallback()
        // The fragment was added without addToBackStack, so it is removed from the manager that
        // holds it rather than popped; the host's back stack stays as it is.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    /**
     * onRequestPermissionsResult回调中获得授权结果
     * 并且在中调用requestNext(),进入下一个权限的申请
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == requestIndex) {
            // An empty grantResults array is treated as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtils.logInfo("同意 权限类型=${currentPermissionType()} （1.设备信息权限;2.存储权限;3.定位权限）,来自初始化sdk${permissionType == 1}")
                EventReporter.report("otsc",
                        "qx_a",
                        currentPermissionType().toString(),
                        permissionType.toString())
                pendingPermissions[requestIndex].grantedCallback()

                // Each request asks for a single permission, so the first name in the result
                // matches the current entry.
                if (permissions[0] == Manifest.permission.READ_PHONE_STATE) {
                    SdkConfig.onPhoneStateGranted()
                }

            } else {
                LogUtils.logInfo("拒绝 权限类型=${currentPermissionType()} （1.设备信息权限;2.存储权限;3.定位权限）,来自初始化sdk${permissionType == 1}")
                EventReporter.report("otsc",
                        "qx_r",
                        currentPermissionType().toString(),
                        permissionType.toString())
                pendingPermissions[requestIndex].deniedCallback()
            }
            // Advancing before requestNext either starts the next request or, after the last
            // entry, ends the flow.
            requestIndex++
            requestNext()
        }
    }

    companion object {
        // debug 环境下间隔为5分钟，否则为2小时
        private var intervalMs = if (SdkConfig.isDebug()) 5 * 60 * 1000L else 2 * 60 * 60 * 1000L

        /**
         * The value is fixed when the companion object is first loaded, as 300,000 ms in debug or
         * 7,200,000 ms otherwise.
         */
        fun getInterval():Long{
            return intervalMs
        }
    }
}
