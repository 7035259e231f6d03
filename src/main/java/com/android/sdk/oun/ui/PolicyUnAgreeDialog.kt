/*
 * Builds the privacy-policy dialog: a no-title window with a transparent background holding a
 * RoundRectLayout that wraps a PolicyUnAgreeDialogLayout. Listeners are bound to the layout's
 * close, disagree and agree views, and each tap reports an event first. Disagree and agree run
 * agreeBtnClickCallback where the code calls for it, then dismiss, then notify
 * PrivacyPolicyImpl.agreement and EventCenter. isHome decides whether disagree asks the agreement
 * for an earlier consent or simply counts as agreed.
 */
package com.android.sdk.oun.ui

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.widget.RelativeLayout
import com.android.sdk.oun.events.EventCenter
import com.android.sdk.oun.impl.PrivacyPolicyImpl
import com.android.sdk.oun.utils.LauncherSP
import com.cp.sdk.common.gui.RoundRectLayout
import com.cp.sdk.common.gui.SizeHelper
import com.bravavik.android.util.NetworkHelper
import com.bravavik.android.report.ReportHelper

/**
 * 隐私政策的弹窗
 */
class PolicyUnAgreeDialog : Dialog {
    private var activity: Activity?=null
    /**
     * Starts as a no-op; run on every agree tap, and on a disagree tap only when oldSdkAgreed is
     * true.
     */
    var agreeBtnClickCallback: () -> Unit = {}
    private var layout: PolicyUnAgreeDialogLayout?=null
    private var isHome:Boolean=false
    constructor(activity: Activity,isHome:Boolean): this(activity,0,isHome)
    constructor(
        activity: Activity,  themeResId: Int,isHome:Boolean
    ) : super(activity, themeResId) {
        this.activity=activity
        this.isHome=isHome
        // Prepared before initWindow builds the layout, whose size fields are converted through
        // SizeHelper.
        SizeHelper.prepare(context)
        initWindow()
    }


    override fun show() {
        super.show()
        ReportHelper.reportEvent("wl_ag_d")
    }

    private fun initWindow() {
        // Android requires window features to be requested before setContentView, which is why
        // this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val relativeLayout: RelativeLayout = RoundRectLayout(context)
        layout = PolicyUnAgreeDialogLayout(context)
        // A tap on the layout itself, outside the buttons and close row that have their own
        // listeners, is forwarded to onDialogClick.
        layout?.setOnClickListener{
            PrivacyPolicyImpl.agreement?.onDialogClick()
        }
        relativeLayout.addView(layout)
        setContentView(relativeLayout)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        layout?.closeLayoutView?.setOnClickListener {
            ReportHelper.reportEvent("wl_cl_p")
            dismiss()
        }
        layout?.disAgreeBtn?.setOnClickListener {
            ReportHelper.reportEvent("wl_dag_p")
            // For example, isHome true with isAgreed() false gives false, and a null agreement
            // also gives false; isHome false always gives true.
            val oldSdkAgreed = if(isHome) PrivacyPolicyImpl.agreement?.isAgreed() ?: false else true
            if(!oldSdkAgreed) {
                val networkType = NetworkHelper.getNetworkType(context)
                // The activity is finished only when the network type is anything other than 1.
                if (networkType != 1) {
                    activity?.finish()
                }
            }
            if (oldSdkAgreed) {
                agreeBtnClickCallback.invoke()
            }
            // The dialog is dismissed before listeners hear the result, and the same oldSdkAgreed
            // value goes to both.
            dismiss()
            PrivacyPolicyImpl.agreement?.onDisagree(oldSdkAgreed)
            EventCenter.disAgreementPloic(oldSdkAgreed)
        }
        layout?.agreeBtn?.setOnClickListener {
            ReportHelper.reportEvent("wl_ag_p")

            agreeBtnClickCallback.invoke()
            dismiss()
            // Agreement is persisted before onAgree and the event fire, so anything they trigger
            // can already read it.
            LauncherSP.markAgreementUserDialog()
            PrivacyPolicyImpl.agreement?.onAgree()
            EventCenter.agreementPloic()
        }
    }
}
