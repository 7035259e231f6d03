/*
 * Reports a clicked list item with its view and position; the item may be null.
 */
package com.bravavik.android.itemclick

import android.view.View

/**
 * Item点击事件
 */
interface OnItemClickListener<T> {
    fun onItemClick(item: T?, view: View, position: Int)
}
