/*
 * Builds and shows a white dialog pinned to the top of the window, holding a title and a message
 * TextView. The dialog and both views are kept in shared singleton state so callers can fill in
 * the text after it is shown. Each show dismisses the previous dialog first and then replaces all
 * three references.
 */
package com.bravavik.android.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

/** The explanation shown at the top of the screen while the system asks for a permission. */
object DialogHelper {
    var dialog: Dialog? = null
        private set
    var tvPermissionTitle: TextView? = null
        private set
    var tvPermissionContent: TextView? = null
        private set

    fun show(context: Context) = showPermissionDialog(context)

    fun getTitleView(): TextView? = tvPermissionTitle

    fun getMessageView(): TextView? = tvPermissionContent

    /**
     * Renamed for Java because the dialog property's own getter already takes the JVM name
     * getDialog, and the two would clash.
     */
    @JvmName("dialogOrNull")
    fun getDialog(): Dialog? = dialog

    fun showPermissionDialog(context: Context) {
        // Dismissing first keeps repeated calls from stacking dialogs on screen.
        dialog?.dismiss()
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            // setPadding takes pixels, so 48 and 32 are not scaled to screen density.
            setPadding(48, 32, 48, 32)
        }
        tvPermissionTitle = TextView(context).apply {
            setTextColor(Color.BLACK)
            textSize = 16f
        }
        tvPermissionContent = TextView(context).apply {
            setTextColor(Color.DKGRAY)
            textSize = 14f
        }
        layout.addView(tvPermissionTitle)
        layout.addView(tvPermissionContent)
        dialog = Dialog(context).apply {
            // Must come before setContentView, because requesting a window feature after content
            // is set throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(layout)
            window?.setGravity(Gravity.TOP)
            // The back key and outside taps leave it open, so callers must dismiss it through the
            // stored dialog.
            setCancelable(false)
            show()
        }
    }
}
