/*
 * Long-click callback whose default implementation reports the event as consumed.
 */
package com.zm.common.adapter

import android.view.View

interface OnItemLongClickListener<T> {
    fun onItemLoneClick(item: T?, view: View, position: Int): Boolean {
        return true
    }
}
