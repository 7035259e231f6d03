/*
 * Shows a short toast centered on screen, callable from any thread. toast hops to the main thread
 * when needed, and doToast builds and shows the toast. Default arguments are evaluated on each
 * call, so the context is read from BaseActivity.context at that moment, falling back to
 * BaseApplication.app. With neither set, nothing is shown.
 */
package com.zm.common.utils

import android.content.Context
import android.os.Looper
import android.view.Gravity
import android.widget.Toast

import com.zm.common.BaseActivity
import com.zm.common.BaseApplication

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

typealias AndroidBaseContext = Context

internal object ToastUtils {
    //私有函数
    private fun doToast(message: String="", duration: Int = Toast.LENGTH_SHORT, context : AndroidBaseContext?=BaseActivity.context?:BaseApplication.app) {
        context?.let {
            // The toast is created with empty text and the message is set afterwards.
            val toast = Toast.makeText(it, "", duration)
            toast.setText(message)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }

    //在主线程弹出toast
    fun toast(message: String? = "", duration: Int = Toast.LENGTH_SHORT, context : AndroidBaseContext?=BaseActivity.context?:BaseApplication.app) {
        // A null message shows nothing, while an empty string shows an empty toast.
        message?.let {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                doToast(message, duration, context)
            } else {
                // GlobalScope is not tied to any lifecycle, so the toast still shows after the
                // caller has gone.
                GlobalScope.launch(Dispatchers.Main) {
                    doToast(message, duration, context)
                }
            }
        }
    }
}
