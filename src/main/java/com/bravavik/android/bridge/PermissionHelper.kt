package com.bravavik.android.bridge

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.android.sdk.oun.PermissionEntity
import com.android.sdk.oun.utils.permission.ZmPermissions

/**
 * 权限处理
 */
object PermissionHelper {

    /**
     * 权限要求
     */
    private var permissions: MutableList<PermissionEntity>? = null

    /**
     * Null until setPermissions has been called.
     */
    fun getPermissions(): MutableList<PermissionEntity>? {
        return permissions
    }

    /**
     * 设置权限要求
     *
     * @param permissions 权限集合
     */
    fun setPermissions(permissions: MutableList<PermissionEntity>) {
        // Stores a copy, so later changes to the caller's list do not alter the kept requirements.
        this.permissions = ArrayList<PermissionEntity>().apply {
            addAll(permissions)
        }
    }

    /**
     * 权限处理
     *
     * @param activity Activity
     * @param permissions 权限集合
     * @param onAction 执行方法
     */
    fun requestPermissions(
        activity: FragmentActivity,
        permissions: List<PermissionEntity>,
        onAction: () -> Unit
    ) {
        // onAction is handed to the request as its callback rather than called here.
        ZmPermissions(activity).withPermissionList(permissions).checkPermissions { onAction() }
    }

    /**
     * 权限处理
     *
     * @param fragment Fragment
     * @param permissions 权限集合
     * @param onAction 执行方法
     */
    fun requestPermissions(
        fragment: Fragment,
        permissions: List<PermissionEntity>,
        onAction: () -> Unit
    ) {
        ZmPermissions(fragment).withPermissionList(permissions).checkPermissions { onAction() }
    }

    /**
     * 权限处理
     *
     * @param activity Activity
     * @param onAction 执行方法
     */
    fun requestPermissions(
        activity: FragmentActivity,
        onAction: () -> Unit
    ) {
        // Requests by type 1 instead of an explicit list, with onAction passed straight through.
        ZmPermissions(activity).checkPermissions(1, onAction)
    }

}
