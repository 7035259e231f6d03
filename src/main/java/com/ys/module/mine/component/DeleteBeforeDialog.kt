/*
 * Confirmation dialog shown before a delete: the caller sets tips and deleteClick on a new
 * instance, then calls show. onViewCreated copies tips into the layout and wires two buttons:
 * tv_know dismisses and then runs deleteClick, and tv_not only dismisses. The window is stretched
 * to full screen with immersive flags at onCreate, onCreateView and onStart. show falls back to a
 * state-loss commit when the normal show throws IllegalStateException, and the remaining lifecycle
 * overrides only log under TAG.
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

class DeleteBeforeDialog : DialogFragment() {

    private val TAG = "ShoesTipsDialog"


    /**
     * Read once in onViewCreated, so it must be set before the view is created; later changes do
     * not reach the shown text.
     */
    var tips = ""


    /**
     * Defaults to a no-op, so tapping tv_know without setting it just closes the dialog.
     */
    var deleteClick : ()->Unit = {}


    companion object {

        fun newInstance(): DeleteBeforeDialog {
            return DeleteBeforeDialog()
        }
    }


    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        Timber.tag(TAG).d("dismissAllowingStateLoss")
    }


    override fun getTheme(): Int {
        // Same style as the one passed to setStyle in onCreate, so the dialog gets this theme
        // through either path.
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
        // The null check skips the window setup when no dialog exists yet; onStart repeats the
        // same setup.
        if (dialog != null) {
            dialog?.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            // The flags are ORed into the current visibility bits, so any bits already set are
            // kept.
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

        return inflater.inflate(R.layout.dialog_before_delete_tips, container, false)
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
        // Runs after super.onStart, when the dialog window is in place, so the full-screen size
        // and the flags apply to the window being shown.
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
            // The dismiss is requested before the callback, so deleteClick runs with the dialog
            // already closing.
            dismissAllowingStateLoss()
            deleteClick.invoke()
        }
        requireView().findViewById<TextView>(R.id.tv_not).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }


    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // super.show commits normally and throws IllegalStateException if the manager's state
            // was already saved. The catch then adds this dialog under the same tag with
            // commitAllowingStateLoss, and the show log runs on both paths.
            super.show(manager, tag)

        } catch (e: IllegalStateException) {
            Timber.tag(TAG).e(e)
            manager.beginTransaction().apply {
                add(this@DeleteBeforeDialog, tag)
                commitAllowingStateLoss()
            }
        }
        Timber.tag(TAG).d("show")
    }

}
