/*
 * A dialog that wraps a PolicyDialogLayout in a RoundRectLayout and sends its clicks to
 * PrivacyPolicyImpl.agreement, ReportStats and EventCenter. The type decides where consent is
 * recorded. For TYPE_HOME, consent is recorded on every dismiss, including a tap on the layout.
 * For TYPE_AGREE, it is recorded only by the agree button. The whole layout is built from the init
 * block during construction.
 */
package com.android.sdk.oun.ui

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.RelativeLayout
import com.android.sdk.oun.events.EventCenter
import com.android.sdk.oun.impl.PrivacyPolicyImpl
import com.android.sdk.oun.utils.LauncherSP
import com.cp.sdk.common.gui.RoundRectLayout
import com.cp.sdk.common.gui.SizeHelper
import com.bravavik.android.stats.ReportStats
import com.bravavik.android.tracker.TimeTracker
import com.bravavik.android.log.Logger

/**
 * 协议弹框
 * @param activity 上下文
 * @param bodyView  正文部分的内容
 * @param type 协议显示的类型
 */
internal class PolicyDialog(
    activity: Activity,
    themeResId: Int,
    bodyView: View,
    type: Int,
    isHome: Boolean
) : Dialog(activity, themeResId)
{

    /**
     * Passes theme 0, so the dialog uses the default dialog theme of the activity.
     */
    constructor(activity: Activity, bodyView: View, type: Int, isHome: Boolean) :
            this(activity, 0, bodyView, type, isHome)

    private var layout: PolicyDialogLayout? = null
    /**
     * A no-op by default. The disagree button does not dismiss the dialog, so closing it on
     * disagree is up to this callback.
     */
    var disAgreeBtnClickCallback: (() -> Unit) = {}
    private var type = type//协议显示的类型
    private var bodyView = bodyView


    /**
     * 初始化
     */
    private fun initLayout() {
        // Must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        val root: RelativeLayout = RoundRectLayout(context)
        layout = PolicyDialogLayout(context, bodyView, type)
        // Every tap on the layout reports an outside click, but only a TYPE_HOME dialog closes on
        // it.
        layout!!.setOnClickListener { v: View? ->
            PrivacyPolicyImpl.agreement?.onOutsideClick()
            if (type == PrivacyPolicyImpl.TYPE_HOME) {
                dismiss()
            }
        }
        root.addView(layout)
        setContentView(root)
        setupListeners()
    }

    /**
     * 初始化监听
     */
    private fun setupListeners() {

        //协议弹框消失监听
        setOnDismissListener {
            Logger.logInfo("dialog dismiss：$type")
            //如果是Home的点击需要回调
            if (type == PrivacyPolicyImpl.TYPE_HOME) {
                //保存协议
                LauncherSP.markAgreementUserDialog()
                // This listener runs on every dismissal, so for TYPE_HOME the agree button, a
                // layout tap and any other dismiss all mark agreement and notify EventCenter.
                ReportStats.reportDismiss()
                //通知已同意
                EventCenter.agreementPloic()
            }
            PrivacyPolicyImpl.agreement?.onDismissed()
        }

        //不同意按钮点击监听
        layout?.disAgreeBtn?.setOnClickListener {
            ReportStats.reportDisagreeClick()
            disAgreeBtnClickCallback?.invoke()
        }
        layout?.agreeBtn?.setOnClickListener {
            // For TYPE_HOME, this dismiss triggers the listener that records consent. The block
            // below records it only for TYPE_AGREE, so no type records it twice.
            dismiss()
            Logger.logInfo("Agree policy：$type")
            if (type == PrivacyPolicyImpl.TYPE_AGREE) {
                LauncherSP.markAgreementUserDialog()
                ReportStats.reportAgreePrompt()
                //通知已同意
                EventCenter.agreementPloic()
            }
        }
        layout?.userText?.setOnClickListener {
            // Stores when the link was tapped before forwarding the click.
            TimeTracker.setUserTextTime(System.currentTimeMillis())
            PrivacyPolicyImpl.agreement?.onUserAgreementClick();
        }
        layout?.privateText?.setOnClickListener {
            TimeTracker.setPrivateTextTime(System.currentTimeMillis())
            PrivacyPolicyImpl.agreement?.onPrivacyPolicyClick();
        }
    }

    /**
     * The init block is declared after the type and bodyView properties, so they are already set
     * when initLayout reads them. Moving it above them would build the layout with null fields.
     */
    init {
        // Runs before initLayout so that sizes are ready when PolicyDialogLayout is created.
        SizeHelper.prepare(context)
        initLayout()
    }

}
