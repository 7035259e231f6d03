/*
 * compress encodes the bitmap again at falling JPEG quality until the size fits.
 */
package com.bravavik.android.bitmap

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/** A picture as JPEG bytes, at the best quality that stays within maxBytes (or the lowest quality tried). */
object BitmapCompressor {
    fun compress(bitmap: Bitmap, maxBytes: Int): ByteArray {
        var quality = 100
        while (true) {
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            // Quality steps 100, 90 … 10. Example: with maxBytes of 200 KB, 300 KB at 100 and 180
            // KB at 90 returns the 90 result.
            if (out.size() <= maxBytes || quality <= 10) return out.toByteArray()
            quality -= 10
        }
    }
}
