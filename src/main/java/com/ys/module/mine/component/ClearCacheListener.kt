/*
 * The dialog uses requireContext(), so a click must arrive while the fragment is attached. The
 * negative button has no listener and only dismisses the dialog.
 */
package com.ys.module.mine.component

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * The clear-cache row: asks first, and ClearCacheConfirmListener clears on OK.
 */
class ClearCacheListener(private val fragment: SystemSettingFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        AlertDialog.Builder(fragment.requireContext())
            .setMessage("确定清除缓存吗？")
            .setPositiveButton("确定", ClearCacheConfirmListener(fragment))
            .setNegativeButton("取消", null)
            .show()
    }
}
