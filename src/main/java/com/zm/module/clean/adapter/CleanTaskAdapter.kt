/*
 * Binds each CleanMainItemEntity to an item_clean_task row, setting its icon resource, title,
 * description text and the label of its action button.
 */
package com.zm.module.clean.adapter

import android.text.SpannableString
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zm.module.clean.R
import com.zm.module.clean.data.CleanMainItemEntity

class CleanTaskAdapter : BaseQuickAdapter<CleanMainItemEntity, BaseViewHolder>(R.layout.item_clean_task, null) {

    override fun convert(helper: BaseViewHolder, item: CleanMainItemEntity) {
        helper.getView<ImageView>(R.id.img).setImageResource(item.imgId)
        helper.getView<TextView>(R.id.title).text = item.title
        // Inside this block the receiver is the button view, so the bare text assignment sets the
        // button label, while the content goes to the separate content view.
        with(helper.getView<TextView>(R.id.tv_btn_clean)) {
            val content = SpannableString(item.content)
            text = item.btnStr
            helper.getView<TextView>(R.id.content).text = content
        }
    }
}
