/*
 * Shows a dialog that cannot be cancelled, where the refuse button label counts down once per
 * second from 8 and the dialog closes itself at zero. Close and refuse only dismiss it, while
 * allow dismisses it and then runs the optional connectWifi callback.
 */
package com.zm.module.clean.component

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.widget.Button
import android.widget.ImageButton
import com.zm.module.clean.R

class WifiConnectConfirmDialog(context: Context, private val connectWifi: (() -> Unit)? = null) :
    AlertDialog(context) {
    private val handler = Handler()
    private var countDown = 8

    private fun countDown() {
        // At 0 the dialog dismisses itself instead of posting another tick, which ends the chain.
        // Starting from 8, the label shows 8 down to 1, and the dialog closes about 8 seconds
        // after onCreate.
        if (countDown == 0) {
            dismiss()
        } else {
            findViewById<Button>(R.id.refuse_btn).text = "拒绝一次 ($countDown)"
            // Each tick runs on handler 1000 ms later, lowers the counter, and then calls
            // countDown again to show the new value.
            handler.postDelayed(object : Runnable {
                override fun run() {
                    countDown--
                    countDown()
                }
            }, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wifi_connect_confirm)
        setCancelable(false)

        findViewById<ImageButton>(R.id.close_btn).setOnClickListener {
            dismiss()
        }
        findViewById<Button>(R.id.refuse_btn).setOnClickListener {
            dismiss()
        }

        findViewById<Button>(R.id.allow_btn).setOnClickListener {
            dismiss()
            connectWifi?.invoke()
        }

        countDown()
    }
}
