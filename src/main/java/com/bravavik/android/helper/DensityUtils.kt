package com.bravavik.android.helper

import android.content.Context
import android.content.res.Resources

/**
 * Description: 单位转换相关工具类
 *
 */
object DensityUtils {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dpToPx(dpValue: Float): Float {
        // Density comes from system resources, not from any Context. For example, 10dp at density
        // 2.75 gives 27.5px.
        val scale = Resources.getSystem().displayMetrics.density
        return dpValue * scale
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    fun pxToDp(pxValue: Float): Float {
        val scale = Resources.getSystem().displayMetrics.density
        return pxValue / scale
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) int 类型
     */
    fun dpToPxInt(dpValue: Float): Int {
        // Adding 0.5 before truncation rounds positive values to nearest, so 27.5px becomes 28.
        return (dpToPx(dpValue) + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp int 类型
     */
    fun pxToDpInt(pxValue: Float): Int {
        return (pxToDp(pxValue) + 0.5f).toInt()
    }

    fun getScreenWidth(context: Context): Int {
        // Reads metrics through the application context, whatever Context is passed.
        return context.applicationContext.resources.displayMetrics.widthPixels
    }

    fun getScreenHeight(context: Context): Int {
        return context.applicationContext.resources.displayMetrics.heightPixels
    }
}
