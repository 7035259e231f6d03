/*
 * Confirms leaving from the main screen. Cancel only dismisses. Exit stores the time one day from
 * now in the shared preferences, under a key built from Constants.UID, then finishes the activity.
 */
package component

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.zm.common.Kue
import configs.Constants
import configs.getSp

/**
 * Asks before leaving the app from the main screen. Leaving keeps the dialog away for a day ("onBackPress_<uid>"),
 * so later back presses go by "press again to exit".
 */
class BackDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage("确定要退出吗？")
            .setNegativeButton("取消") { _, _ -> dismiss() }
            .setPositiveButton("退出") { _, _ ->
                getSp(Kue.kue).edit()
                    .putLong("onBackPress_${Constants.UID}", System.currentTimeMillis() + DAY_MS).apply()
                // apply() has queued the write before finishing. While UID is still 0 the key is
                // onBackPress_0.
                requireActivity().finish()
            }
            .create()

    companion object {
        private const val DAY_MS = 24 * 60 * 60 * 1000L

        fun newInstance() = BackDialog()
    }
}
