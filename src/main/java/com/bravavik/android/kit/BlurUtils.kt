/*
 * Produces a blurred copy of a bitmap by scaling it to 30% on each side and running RenderScript's
 * intrinsic blur over that small copy. The radius is clamped to 0..25 first. Null inputs, a scaled
 * side under 2 pixels or any exception all give null. A returned bitmap keeps the reduced size.
 */
package com.bravavik.android.kit

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Log

/**
 * Blurring Utilities (RenderScript)
 */
object BlurUtils {

    //0 <= radius <= 25
    fun blur(context: Context?, bitmap: Bitmap?, blurRadius: Float): Bitmap? {
        var radius = blurRadius
        if (context == null || bitmap == null) {
            return null
        }
        // Clamping example: -3 becomes 0 and 40 becomes 25, so setRadius only ever receives values
        // in 0..25.
        if (radius < 0) {
            radius = 0f
        }
        if (radius > 25) {
            radius = 25f
        }
        try {
            //检查是否在支持renderscript的设备上
            Class.forName("android.renderscript.ScriptIntrinsicBlur")
            val originBitmap = bitmap
            //计算基于buffer的尺寸
            val vWidth = Math.round(originBitmap.width * SCALE)
            val vHeight = Math.round(originBitmap.height * SCALE)
            // Example: a 6-pixel side gives round(1.8)=2 and passes, while a 4-pixel side gives
            // round(1.2)=1 and returns null.
            if (vWidth < 2 || vHeight < 2) {
                return null
            }
            val smallBitmap = Bitmap.createScaledBitmap(originBitmap, vWidth, vHeight, false)
            // The copy gives the output allocation a bitmap separate from the one backing the
            // input allocation.
            val blurredBitmap = Bitmap.createBitmap(smallBitmap)

            // Initialize RenderScript, blurring script and its input/output allocations
            // 初始化渲染脚本，模糊脚本和它的输入/输出allocations
            val rs = RenderScript.create(context)
            val intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            val input = Allocation.createFromBitmap(rs, smallBitmap)
            val output = Allocation.createFromBitmap(rs, blurredBitmap)

            // 设置如何使用脚本来处理数据的配置并调用它
            intrinsicBlur.setRadius(radius)
            intrinsicBlur.setInput(input)
            intrinsicBlur.forEach(output)

            // 通过返回的位图对象复制最终的模糊位图
            output.copyTo(blurredBitmap)
            rs.destroy()
            return blurredBitmap
        } catch (e: Exception) {
            Log.e("Blur_Error", "");
        }
        return null
    }


    /**
     * Applied to each side, so a 1000x500 bitmap is blurred at 300x150.
     */
    private const val SCALE = 0.3f
}
