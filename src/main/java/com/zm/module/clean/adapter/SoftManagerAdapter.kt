/*
 * Fills each item_soft_manager row from an AppInfoEntity with its icon, app label, formatted size
 * and check state, and hides the divider under the last row.
 */
package com.zm.module.clean.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zm.module.clean.R

import entity.AppInfoEntity

import utils.file.FileUtils

class SoftManagerAdapter : BaseQuickAdapter<AppInfoEntity, BaseViewHolder>(R.layout.item_soft_manager, null) {
    override fun convert(helper: BaseViewHolder, item: AppInfoEntity) {
        helper.getView<ImageView>(R.id.app_logo).setImageDrawable(item.drawable)
        // The label is resolved at bind time through the adapter context's PackageManager.
        helper.getView<TextView>(R.id.app_name).text = item.packageInfo.applicationInfo.loadLabel(context.packageManager)
        helper.getView<TextView>(R.id.app_size).text = FileUtils.formatSize(item.size)
        // The selected state mirrors isChecked, so the image shows whatever its drawable defines
        // for selection.
        helper.getView<ImageView>(R.id.app_select).isSelected = item.isChecked
        // Hides the divider only when this row's position equals the final index of data.
        helper.getView<View>(R.id.line).visibility = if (helper.adapterPosition == data.size - 1) View.GONE else View.VISIBLE
    }
}
