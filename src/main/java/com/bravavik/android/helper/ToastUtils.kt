/*
 * Shows a short text message as a toast built from a custom layout, centred on screen, in a long
 * or short duration. Both methods run the same steps: skip empty text, inflate the layout, put the
 * text into its text view, attach it to a new Toast, position it, set the duration and show it.
 */
package com.bravavik.android.helper

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.agile.frame.utils.R

object ToastUtils {
    /**
     * 显示专用的长Toast
     */
    fun showLong(context: Context, tvStr: String?) {
        // Null or empty text shows no toast.
        if (TextUtils.isEmpty(tvStr)) {
            return
        }
        try {
            // Uses a custom layout centred on screen. Any failure while inflating or showing is
            // caught and only printed.
            val toast = Toast(context)
            val layout: View =
                LayoutInflater.from(context).inflate(R.layout.toast_small_publish_success, null)
            // If the layout has no toast_text view, !! throws; the catch below absorbs it, so no
            // toast appears.
            var tvContent: TextView = layout.findViewById(R.id.toast_text)!!
            tvContent.setText(tvStr)
            toast.setView(layout)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.setDuration(Toast.LENGTH_LONG)
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示专用的短Toast
     */
    fun showShort(context: Context, tvStr: String?) {
        if (TextUtils.isEmpty(tvStr)) {
            return
        }
        try {
            val toast = Toast(context)
            val layout: View =
                LayoutInflater.from(context).inflate(R.layout.toast_small_publish_success, null)
            var tvContent: TextView = layout.findViewById(R.id.toast_text)!!
            tvContent.setText(tvStr)
            toast.setView(layout)
            toast.setGravity(Gravity.CENTER, 0, 0)
            // The duration is the only step that differs from showLong, so layout changes belong
            // in both methods.
            toast.setDuration(Toast.LENGTH_SHORT)
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
