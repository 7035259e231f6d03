/*
 * Lays out the dialog card vertically: a close-icon row, a body inflated from
 * "dialog_user_un_agreement_new", a divider, and then the agree and disagree buttons stacked.
 * Every size is a fixed pixel value scaled by SizeHelper. When PrivacyPolicyImpl.style supplies a
 * positive or non-zero value it overrides the built-in text, background, size or colour. The card
 * exposes the close row and both buttons so PolicyUnAgreeDialog can attach listeners to them. Link
 * taps in the body record a timestamp and then forward to PrivacyPolicyImpl.agreement.
 */
package com.android.sdk.oun.ui

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.sdk.oun.R
import com.android.sdk.oun.impl.PrivacyPolicyImpl
import com.android.sdk.oun.ui.view.DiscolorationTextView
import com.cp.sdk.common.gui.SizeHelper
import com.bravavik.android.utils.ResourceUtils as ResUtils
import com.bravavik.android.stats.TimeReporter

/**
 * 不同意协议后的弹窗
 */
class PolicyUnAgreeDialogLayout : LinearLayout {
    private var discolorationTextView: DiscolorationTextView?=null

    /**
     * Assigned only in createCloseLayout; the dialog reads it to bind the close action.
     */
    var closeLayoutView: LinearLayout?=null
        private set
    private var agreeTextView: TextView?=null
    private var disAgreeTextView: TextView?=null

    /**
     * Both getters are null until createButtons runs, which the constructor does, so the dialog
     * can bind listeners right after construction.
     */
    val agreeBtn: View?
        get() = agreeTextView
    val disAgreeBtn: View?
        get() = disAgreeTextView

    // 尺寸换算前需先初始化
    init {
        SizeHelper.prepare(context)
    }

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so every conversion
     * below sees the already prepared SizeHelper.
     */
    private val dividerHeight = SizeHelper.fromPxWidth(1)
    private val disAgreePaddingTop=SizeHelper.fromPxWidth(3)
    private val disAgreePaddingBottom=SizeHelper.fromPxWidth(5)
    private val disAgreePaddingS=SizeHelper.fromPxWidth(7)
    private val dividerBottomMargin=SizeHelper.fromPxWidth(8)
    private val verticalMargin = SizeHelper.fromPxWidth(10)
    private val closeIconSize = SizeHelper.fromPxWidth(12)
    private val agreeTextSize=SizeHelper.fromPxWidth(14)
    private val horizontalMargin = SizeHelper.fromPxWidth(15)
    private val rowMargin=SizeHelper.fromPxWidth(16)
    private val disAgreeTextSize=SizeHelper.fromPxWidth(17)
    private val contentMargin = SizeHelper.fromPxWidth(18)
    private val disAgreeTopPadding=SizeHelper.fromPxWidth(20)
    private val closeMargin = SizeHelper.fromPxWidth(22)
    private val dialogTitlePl = SizeHelper.fromPxWidth(32)
    private val marginHeight = SizeHelper.fromPxWidth(50)

    /**
     * All child views are built here, so the exposed views exist as soon as construction returns.
     */
    constructor(context: Context) : super(context) {
        initViews()
    }

    private fun createCloseLayout(): View {
        closeLayoutView = LinearLayout(context)
        closeLayoutView?.orientation = VERTICAL
        val closeView = ImageView(context)
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Overwriting width and height makes the icon a closeIconSize square, so the MATCH_PARENT
        // and WRAP_CONTENT given above have no effect.
        layoutParams.width = closeIconSize
        layoutParams.height = closeIconSize
        closeView.scaleType = ImageView.ScaleType.FIT_XY
        closeView.setImageResource(R.drawable.ic_close)
        // Right gravity in this full-width row pushes the icon to the right edge.
        closeLayoutView?.gravity = Gravity.RIGHT
        closeLayoutView?.addView(closeView,layoutParams)
        // The field was assigned at the top of this method, so it is non-null here.
        return closeLayoutView!!
    }

    private fun createButtons(): View {
        val parentLayout = LinearLayout(context)
        // The same params object is used for both buttons, so both span the full width.
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        parentLayout.orientation = VERTICAL
        agreeTextView  = TextView(context)
        agreeTextView?.gravity = Gravity.CENTER
        // This is the default background, looked up by resource name; it is replaced only when the
        // style gives a resource id above 0.
        agreeTextView?.setBackgroundResource(ResUtils.getDrawableId(context, "bg_btn_agree"))
        val style=PrivacyPolicyImpl.style
        val backgroundRes=style?.agreeBackgroundRes
        if(backgroundRes!=null && backgroundRes > 0){
            agreeTextView?.setBackgroundResource(backgroundRes!!)
        }
        // A null style or a null agreeText falls back to the built-in label.
        agreeTextView?.text = style?.agreeText ?: "同意"
        agreeTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, agreeTextSize.toFloat())
        val textSize=style?.agreeTextSize?.toFloat()
        // The style size is applied as raw pixels, just like the scaled default.
        if(textSize  != null && textSize > 0){
            agreeTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
        agreeTextView?.setTextColor(Color.WHITE)
        val textColor=style?.agreeTextColor
        // A colour of 0 counts as unset and leaves the text white.
        if(textColor!= null && textColor != 0){
            agreeTextView?.setTextColor(textColor)
        }
        agreeTextView?.setPadding(
            0,
            verticalMargin,
            0,
            verticalMargin
        )

        parentLayout.addView(agreeTextView,layoutParams)


        disAgreeTextView  = TextView(context)
        disAgreeTextView?.gravity = Gravity.CENTER
        // Without a style resource the disagree button keeps no background of its own.
        val disAgreeBackgroundRes=style?.disAgreeBackgroundRes
        if(disAgreeBackgroundRes!=null && disAgreeBackgroundRes >0) {
            disAgreeTextView?.setBackgroundResource(disAgreeBackgroundRes!!)
        }
        // A null style or a null disAgreeText gives the built-in exit label.
        disAgreeTextView?.text = style?.disAgreeText ?: "不同意，退出App"
        disAgreeTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, disAgreeTextSize.toFloat())
        val cornerRadius=style?.cornerRadius?.toFloat()
        if(cornerRadius != null && cornerRadius > 0){
            disAgreeTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, cornerRadius)
        }
        disAgreeTextView?.setTextColor(-0x646465)
        val strokeColor=style?.strokeColor
        if(strokeColor != null && strokeColor != 0){
            disAgreeTextView?.setTextColor(strokeColor)
        }
        disAgreeTextView?.setPadding(
            0,
            disAgreeTopPadding,
            0,
            disAgreePaddingBottom
        )

        parentLayout.addView(disAgreeTextView,layoutParams)

        return parentLayout
    }

    private fun initViews() {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        setBackgroundResource(ResUtils.getDrawableId(context, "bg_round"))
        setPadding(0, horizontalMargin, 0, 0)

        // The close row gets a right and bottom margin so the icon sits inset from the card's
        // corner.
        var layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        layoutParams.setMargins(0, 0, horizontalMargin, verticalMargin)
        addView(createCloseLayout(),layoutParams)

        // These params are reused for the buttons added at the end, with side margins of
        // contentMargin and a disAgreeTopPadding gap below them.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        layoutParams.setMargins(contentMargin, verticalMargin, contentMargin, disAgreeTopPadding)
        var bodyParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // The body uses its own params, so its inset is horizontalMargin on both sides with no
        // vertical margin.
        bodyParams.setMargins(horizontalMargin, 0, horizontalMargin, 0)

        layoutParams.gravity=Gravity.CENTER
        addView(initBodyView(), bodyParams)

        //规定分割线
        val lineView = View(context)
        val lineParams = LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight)
        // The divider is inset on the left only, and it leaves dividerBottomMargin above the
        // buttons.
        lineParams.setMargins(horizontalMargin, 0, 0, dividerBottomMargin)
        addView(lineView, lineParams)
        // Adding the buttons last places them under the divider, at the bottom of the card.
        addView(createButtons(),layoutParams)
    }


    private fun initBodyView(): View {
        // 创建主容器
        val bodyHoder = LinearLayout(context)
        bodyHoder.orientation = VERTICAL

        // 加载协议弹窗布局
        val viewBuilding = LayoutInflater.from(context).inflate(ResUtils.getLayoutId(context, "dialog_user_un_agreement_new"), null)
        // Only core_layout is put into the holder; the inflated root is not added itself.
        val coreLayout = viewBuilding.findViewById<ConstraintLayout>(ResUtils.getViewId(context, "core_layout"))

        // 获取自定义文本视图
        val discolorationTextView = viewBuilding.findViewById<DiscolorationTextView>(ResUtils.getViewId(context, "tv_content"))

        // 设置其他内容
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            setMargins(0, verticalMargin, 0, verticalMargin)
        }
        // The timestamp is recorded before forwarding, so with a null agreement only the time is
        // stored.
        discolorationTextView.userClickCallback = {
            TimeReporter.setUserAgreementTime(System.currentTimeMillis())
            PrivacyPolicyImpl.agreement?.onUserAgreementClick()
        }
        discolorationTextView.privateClickCallback = {
            TimeReporter.setPrivacyPolicyTime(System.currentTimeMillis())
            PrivacyPolicyImpl.agreement?.onPrivacyPolicyClick()
        }
        // 添加核心布局到容器中
        bodyHoder.addView(coreLayout, layoutParams)
        // The holder is returned to initViews, which adds it with bodyParams.
        return bodyHoder
    }




}
