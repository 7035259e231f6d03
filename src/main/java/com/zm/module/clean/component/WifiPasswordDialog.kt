/*
 * Asks for the password of the given Wifi in a dialog that cannot be cancelled, titled with the
 * network's name. A checkbox switches the field between masked and visible text. The connect
 * button dismisses the dialog and passes the typed text to the optional connectWifi callback only
 * when it has at least 8 characters. Shorter input shows a toast and leaves the dialog open for
 * another try.
 */
package com.zm.module.clean.component

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import com.zm.module.clean.R
import com.zm.module.clean.data.Wifi

class WifiPasswordDialog(
    context: Context,
    private val wifi: Wifi,
    private val connectWifi: ((String) -> Unit)? = null
) : AlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wifi_password)
        setCancelable(false)

        val name = wifi.name
        findViewById<TextView>(R.id.text_tip).text = "连接${name}"

        findViewById<ImageButton>(R.id.close_btn).setOnClickListener {
            dismiss()
        }

        val editPassword = findViewById<EditText>(R.id.edit_password)
        editPassword.requestFocus()

        val box = findViewById<CheckBox>(R.id.password_toggle)

        box.setOnCheckedChangeListener { _, _ ->
            if (box.isChecked) {
                //选中时显示密码
                editPassword.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                //未选中时隐藏密码
                editPassword.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            // Once the input type has changed, the cursor is put after the last character so
            // typing continues at the end.
            editPassword.setSelection(editPassword.text.length)
        }

        findViewById<Button>(R.id.cancel_btn).setOnClickListener {
            dismiss()
        }

        findViewById<Button>(R.id.connect_btn).setOnClickListener {
            val password = editPassword.text.toString()
            // The check counts characters: a 7-character entry gets the toast, and an 8-character
            // one connects.
            if (password.length >= 8) {
                dismiss()
                connectWifi?.invoke(password)
            } else {
                Toast.makeText(context, "密码不能小于8位， 请重新输入", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
