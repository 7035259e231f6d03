/*
 * Sets the toolbar back arrow to return through the router, and on first visibility saves true
 * under USE_KEY in the preferences returned by getSp(Kue.kue). A failure in that write shows a
 * short toast with the error message and does not stop the screen. The optimize button pushes the
 * account route with index 2.
 */
package com.zm.module.clean.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.zm.common.BaseFragment
import com.zm.common.Kue
import com.zm.module.clean.R

import configs.getSp

@Route(path = "/module_clean/soft_first")
class FragmentSoftDetect : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_soft_detect, container, false)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        requireView().findViewById<Toolbar>(R.id.top_toolbar)
            .setNavigationOnClickListener { router.back() }
        // runCatching catches any exception from getting or editing the preferences, so the click
        // listener below is still attached.
        runCatching {
            val edit = getSp(Kue.kue).edit()
            edit.putBoolean(USE_KEY, true)
            edit.apply()
        }.onFailure {
            ToastUtils.showShort("软件检测 error = ${it.message}")
        }
        requireView().findViewById<AppCompatTextView>(R.id.mb_optimization_soft).setOnClickListener {
            router.push("/module_clean/account", mapOf("index" to 2))
        }
    }

    companion object {
        /**
         * The preference key that is set to true each time this screen first becomes visible.
         */
        const val USE_KEY = "isOpen"
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
