/*
 * Shows the about screen: the layout is inflated on creation, and the toolbar, the agreement links
 * and the version text are wired only once the fragment is first visible. Both link taps push the
 * same in-app route with a url argument, and Constants.DYNC_REVIEW_STATE picks which H5 address is
 * passed.
 */
package com.ys.module.mine.component

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.alibaba.android.arouter.facade.annotation.Route
import com.ys.module.mine.R
import com.zm.common.BaseApplication
import com.zm.common.BaseFragment

import configs.Constants
import configs.H5

@Route(path = "/module_mine/index/about")
class AboutFragment  : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only inflates here; views are looked up later in initView through requireView.
        return inflater.inflate(R.layout.fragment_about_us, container, false)
    }



    private fun goToMarket(){
        val uri: Uri =
            Uri.parse("market://details?id=" + BaseApplication.app.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        startActivity(goToMarket)
    }



    private fun initView() {

        // requireView throws if the view is gone, so initView has to run while the fragment's view
        // exists.
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            router.back()
        }
        requireView().findViewById<TextView>(R.id.name_toolbar).setText(R.string.about_us)
        requireView().findViewById<TextView>(R.id.text_user_agreement).setOnClickListener {
            // The flag is read at tap time, not when the listener is set, so a change after setup
            // still affects later taps.
            if(Constants.DYNC_REVIEW_STATE) {
                router.push("/module_mine/index/secrets", mapOf("url" to H5.HW_USER_AGREEMENT))
            }else{
                router.push("/module_mine/index/secrets", mapOf("url" to H5.USER_AGREEMENT))
            }
        }
        requireView().findViewById<TextView>(R.id.text_privacy_policy).setOnClickListener {
            if(Constants.DYNC_REVIEW_STATE) {
                router.push("/module_mine/index/secrets", mapOf("url" to H5.HW_PRIVACE_POLICY))
            }else{
                router.push("/module_mine/index/secrets", mapOf("url" to H5.PRIVACE_POLICY))
            }
        }

        // Shows the version text Constants.VERSION.
        requireView().findViewById<TextView>(R.id.text_version).apply {
            setText(Constants.VERSION)
        }

    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }



}
