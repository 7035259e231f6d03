/*
 * Single-button notice dialog that shows tips text: the caller sets tips on a new instance and
 * calls show, and onViewCreated copies the text into tv_tips. The only button, tv_know, dismisses
 * the dialog, and dismissing also clears tips. Window sizing, immersive flags, the theme and the
 * show fallback follow the same steps at onCreate, onCreateView and onStart as the delete
 * confirmation dialog. The remaining lifecycle overrides only log under TAG.
 */
package com.ys.module.mine.component

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.ys.module.mine.R

import timber.log.Timber

class DeleteTipsDialog : DialogFragment() {

    private val TAG = "ShoesTipsDialog"


    /**
     * Read once in onViewCreated, and dismissAllowingStateLoss resets it to empty, so a reused
     * instance must have tips set again before it is shown.
     */
    var tips = ""


    companion object {

        fun newInstance(): DeleteTipsDialog {
            return DeleteTipsDialog()
        }
    }


    override fun dismissAllowingStateLoss() {
        // Cleared first; the visible TextView keeps its text because that text was copied when the
        // view was created.
        tips = ""
        super.dismissAllowingStateLoss()
        Timber.tag(TAG).d("dismissAllowingStateLoss")
    }


    override fun getTheme(): Int {
        return R.style.NoBackGroundDialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Timber.tag(TAG).d("onActivityCreated")
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.tag(TAG).d("onAttach")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.tag(TAG).d("onCreate")
        setStyle(STYLE_NORMAL, R.style.NoBackGroundDialog)
        // Skipped when no dialog exists yet; onStart applies the same size and flags again.
        if (dialog != null) {
            dialog?.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            // ORed into the existing bits, so full screen, hidden navigation, stable layout and
            // immersive mode are added without dropping other flags.
            dialog?.window!!.decorView.systemUiVisibility = dialog?.window!!.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.tag(TAG).d("onCreateView")
        if (dialog != null) {
            dialog?.getWindow()!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialog?.getWindow()!!.decorView.systemUiVisibility = dialog?.getWindow()!!.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE
        }

        return inflater.inflate(R.layout.dialog_delete_tips, container, false)
    }


    override fun onDestroy() {
        super.onDestroy()
        Timber.tag(TAG).d("onDestroy")
    }


    override fun onDestroyView() {
        super.onDestroyView()
        Timber.tag(TAG).d("onDestroyView")
    }


    override fun onDetach() {
        super.onDetach()
        Timber.tag(TAG).d("onDetach")
    }


    override fun onPause() {
        super.onPause()
        Timber.tag(TAG).d("onPause")
    }


    override fun onResume() {
        super.onResume()
        Timber.tag(TAG).d("onResume")
    }


    override fun onStart() {
        super.onStart()
        Timber.tag(TAG).d("onStart")
        // After super.onStart the dialog window is shown, so this pass sizes that window to match
        // its parent on both axes.
        if (dialog != null) {
            dialog?.getWindow()!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialog?.getWindow()!!.decorView.systemUiVisibility = dialog?.getWindow()!!.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE
        }
    }


    override fun onStop() {
        super.onStop()
        Timber.tag(TAG).d("onStop")
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.tag(TAG).d("onViewCreated")
        requireView().findViewById<TextView>(R.id.tv_tips).setText(tips)
        requireView().findViewById<TextView>(R.id.tv_know).setOnClickListener {
            // Only closes the dialog; unlike the confirmation dialog, there is no callback to run.
            dismissAllowingStateLoss()

        }
    }


    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // On IllegalStateException from super.show, the catch adds the fragment under the
            // given tag and commits with state loss allowed, and the show log then runs on both
            // paths.
            super.show(manager, tag)

        } catch (e: IllegalStateException) {
            Timber.tag(TAG).e(e)
            manager.beginTransaction().apply {
                add(this@DeleteTipsDialog, tag)
                commitAllowingStateLoss()
            }
        }
        Timber.tag(TAG).d("show")
    }

}
