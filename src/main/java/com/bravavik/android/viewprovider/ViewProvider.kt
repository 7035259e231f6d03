/*
 * A single-method contract for supplying a view, and callers must handle null.
 */
package com.bravavik.android.viewprovider

import android.view.View

/**
 * 提供渲染视图的接口，视图不存在时返回 null。
 */
interface ViewProvider {
    fun getView(): View?
}
