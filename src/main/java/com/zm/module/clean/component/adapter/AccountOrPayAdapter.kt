/*
 * Binds each SecurityAccountOrPay row in a BaseQuickAdapter list. It fills in the app name, a
 * status label taken from scanState, and a security icon that iconShow shows or removes from
 * layout. Only the last row hides its divider line.
 */
package com.zm.module.clean.component.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zm.module.clean.R
import com.zm.module.clean.data.SecurityAccountOrPay

class AccountOrPayAdapter :
    BaseQuickAdapter<SecurityAccountOrPay, BaseViewHolder>(R.layout.item_account_or_pay) {
    override fun convert(helper: BaseViewHolder, item: SecurityAccountOrPay) {
        helper.setText(R.id.tv_app_name, item.appName)
        val ivSecurity = helper.getView<AppCompatImageView>(R.id.iv_security)
        val tvScan = helper.getView<AppCompatTextView>(R.id.tv_scanning)
        val viewLine = helper.getView<View>(R.id.view_line)

        // A scanState of 0 reads as safe and 1 as scanning. Any other value, including the default
        // 2, reads as waiting.
        when (item.scanState) {
            0 -> tvScan.text = "安全"
            1 -> tvScan.text = "扫描中"
            else -> tvScan.text = "等待中"
        }
        if (item.iconShow) {
            ivSecurity.visibility = View.VISIBLE
        } else {
            ivSecurity.visibility = View.GONE
        }
        // The row position is compared with the last index of data, so with 3 items only position
        // 2 hides its divider.
        viewLine.visibility = if (helper.layoutPosition == data.size - 1) View.GONE else View.VISIBLE
    }
}
