/*
 * Base RecyclerView holder that keeps the last bound item in a soft reference and forwards clicks
 * and long clicks on the whole row to listeners. Each listener gets that item, the row view and
 * the current layout position. Call bind before any click so listeners receive an item; if the
 * reference was cleared, they get null.
 */
package com.zm.common.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bravavik.android.itemclick.OnItemClickListener
import java.lang.ref.SoftReference

abstract class ItemViewHolder<T>(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    var itemRef: SoftReference<T?>? = null

    open fun bind(item: T?) {
        itemRef = SoftReference(item)
    }

    private var clickListener: OnItemClickListener<T>? = null

    open val onItemClickListener: OnItemClickListener<T>?
        get() = clickListener

    open fun setOnItemClickListener(listener: OnItemClickListener<T>?) {
        // The lambda captures this listener, so passing null installs a handler that does nothing
        // instead of removing it.
        itemView.setOnClickListener {
            listener?.onItemClick(
                itemRef?.get(),
                itemView,
                layoutPosition
            )
        }
        clickListener = listener
    }

    private var longClickListener: OnItemLongClickListener<T>? = null

    val onItemLongClickListener: OnItemLongClickListener<T>?
        get() = longClickListener

    fun setOnItemLongClickListener(listener: OnItemLongClickListener<T>?) {
        // Without a listener the long click is still reported as consumed
        itemView.setOnLongClickListener {
            listener?.onItemLoneClick(
                itemRef?.get(),
                itemView,
                layoutPosition
            )?:true
        }
        longClickListener = listener
    }


}
