/*
 * Long-press callback on a list item; the default implementation returns true.
 */
package com.bravavik.android.itemclick

import android.view.View

/**
 * Item长按事件
 */
interface OnItemLongClickListener<T> {

    fun onItemLoneClick(item: T?, view: View, position: Int): Boolean {
        return true
    }
}
