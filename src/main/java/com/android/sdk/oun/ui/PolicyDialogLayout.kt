/*
 * Builds a privacy-policy dialog view entirely in code, stacking a title, an optional
 * caller-supplied body view, a thin spacer, a row of policy texts and a block of agree/disagree
 * buttons. The constructor converts a set of pixel sizes through SizeHelper and then calls
 * initLayout, which reads type to choose between the default button block and the stacked rounded
 * one. Each text element starts from a hard-coded default and is overridden by
 * PrivacyPolicyImpl.config only when the config and the matching value exist and pass a positive
 * or non-zero check. Callers reach the interactive views through agreeBtn, disAgreeBtn,
 * privateText and userText, which are filled only while the layout is being built.
 */
package com.android.sdk.oun.ui

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.android.sdk.oun.impl.PrivacyPolicyImpl
import com.cp.sdk.common.gui.RoundRectLayout
import com.cp.sdk.common.gui.SizeHelper
import com.bravavik.android.utils.ResourceUtils as ResUtils

/**
 * The type argument picks the button style at construction time, and bodyView, when non-null, is
 * placed directly beneath the title.
 */
class PolicyDialogLayout(context: Context, bodyView: View?, type: Int) : LinearLayout(context) {
    /**
     * Only one pair of these button fields is filled per instance, depending on type; the other
     * pair stays null.
     */
    private var agreeBtnDefault: TextView? = null
    private var disAgreeBtnDefault: TextView? = null
    private var agreeBtnRound: RoundRectLayout? = null
    private var disAgreeBtnRound: TextView? = null
    /**
     * privateText and userText are assigned inside createPolicyText and stay null until initLayout
     * has run it.
     */
    var privateText: TextView? = null
        private set
    var userText: TextView? = null
        private set
    /**
     * The getters below read type again on every access, so changing it after construction points
     * them at the button pair that was never built, which is null.
     */
    var type: Int = type
    private var bodyView: View? = null
    /**
     * These dimension fields hold pixel values from SizeHelper, are assigned once in init and are
     * read by the create methods.
     */
    private var lineHeight = 0
    private var smallMargin = 0
    private var itemSpacing = 0
    private var textSizeSmall = 0
    private var buttonTextSize = 0
    private var sidePadding = 0
    private var textSize = 0
    private var topPadding = 0
    private var sideMargin = 0

    private var buttonPaddingBottom: Int = 0
    private var smallPadding: Int = 0
    private var cornerRadius: Int = 0

    init {
        // The field must be set before initLayout, because createBodyLayout reads this field
        // rather than the constructor parameter.
        this.bodyView = bodyView
        val ctx: Context = context
        // SizeHelper is prepared with the context before any fromPxWidth conversion, and every
        // dimension field below comes from one of those conversions.
        SizeHelper.prepare(ctx)
        lineHeight = SizeHelper.fromPxWidth(1)
        SizeHelper.fromPxWidth(3)
        buttonPaddingBottom = SizeHelper.fromPxWidth(5)
        smallPadding = SizeHelper.fromPxWidth(7)
        smallMargin = SizeHelper.fromPxWidth(8)
        itemSpacing = SizeHelper.fromPxWidth(10)

        textSizeSmall = SizeHelper.fromPxWidth(12)
        buttonTextSize = SizeHelper.fromPxWidth(14)

        sidePadding = SizeHelper.fromPxWidth(15)
        SizeHelper.fromPxWidth(16)

        textSize = SizeHelper.fromPxWidth(17)
        sideMargin = SizeHelper.fromPxWidth(18)
        topPadding = SizeHelper.fromPxWidth(20)
        SizeHelper.fromPxWidth(22)

        SizeHelper.fromPxWidth(32)
        cornerRadius = SizeHelper.fromPxWidth(50)

        // initLayout runs last in init, after every dimension field is assigned, because each
        // create method reads them.
        initLayout()
    }


    /**
     * With typeAgree this returns the plain TextView from createButtonLayout; otherwise it returns
     * the RoundRectLayout wrapper from createStackedButtons, not the text inside it.
     */
    val agreeBtn: View?
        get() = if (type == PrivacyPolicyImpl.typeAgree) {
            agreeBtnDefault
        } else {
            agreeBtnRound
        }

    val disAgreeBtn: View?
        get() = if (type == PrivacyPolicyImpl.typeAgree) {
            disAgreeBtnDefault
        } else {
            disAgreeBtnRound
        }


    /**
     * Children are added in a fixed order: title, body container, spacer line, policy text row,
     * then the button block chosen by type.
     */
    fun initLayout() {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL


        setBackgroundResource(
            ResUtils.getDrawableId(
                context,
                "bg_round"
            )
        )
        // With typeAgree the bottom padding is zero, and the button block gets its bottom space
        // from the topPadding margin set on titleParam further down.
        if (type == PrivacyPolicyImpl.typeAgree) {
            setPadding(0, sidePadding, 0, 0)
        } else {
            setPadding(0, sidePadding, 0, sidePadding)
        }

        // The bodyParam instance is reused for the body, the policy text row and the stacked
        // buttons, so its sidePadding margins apply to all three.
        val titleParam = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        val bodyParam = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        val lineParam = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        lineParam.setMargins(sideMargin, smallMargin, sideMargin, smallMargin)

        bodyParam.setMargins(sidePadding, 0, sidePadding, 0)
        titleParam.gravity = Gravity.CENTER

        // The title is added with lineParam, giving it sideMargin on both sides and smallMargin
        // above and below.
        addView(createPolicyTitle(), lineParam)

        addView(createBodyLayout(), bodyParam)

        val lineView = View(context)
        // The spacer is lineHeight tall, from fromPxWidth(1), spans the width minus sidePadding on
        // each side and leaves smallMargin beneath it.
        val lineImpl = LayoutParams(LayoutParams.MATCH_PARENT, lineHeight)
        lineImpl.setMargins(sidePadding, 0, sidePadding, smallMargin)
        addView(lineView, lineImpl)

        addView(createPolicyText(), bodyParam)


        // titleParam is reused here for the default button block, and its margins are set just
        // before it is added.
        if (type == PrivacyPolicyImpl.typeAgree) {
            titleParam.setMargins(sideMargin, topPadding, sideMargin, topPadding)
            addView(createButtonLayout(), titleParam)
        } else {
            addView(createStackedButtons(), bodyParam)
        }
    }

    /**
     * Builds a vertical pair: the agree text wrapped in a RoundRectLayout rounded by cornerRadius,
     * then a plain white disagree TextView below it; both views are stored in the round fields
     * used by the getters.
     */
    fun createStackedButtons(): View {

        val stackContainer = LinearLayout(this.context)
        stackContainer.orientation = VERTICAL

        // Rounded wrapper for the agree button
        val agreeLayout = RoundRectLayout(this.context)
        agreeBtnRound = agreeLayout
        agreeLayout.setRound(cornerRadius)
        agreeLayout.gravity = Gravity.CENTER

        // Agree Button
        val agreeText = TextView(this.context)
        agreeText.gravity = Gravity.CENTER
        agreeText.setPadding(0, smallPadding, 0, smallPadding)
        agreeText.setBackgroundColor(-15000805)

        // The config value replaces the hard-coded background color only when config and
        // agreeBackground are non-null and the value is greater than zero.
        PrivacyPolicyImpl.config?.agreeBackground?.let {
            if (it > 0) {
                agreeText.setBackgroundColor(it)
            }
        }

        // The elvis fallback covers both a null config and a null agreeText.
        val agreeString = PrivacyPolicyImpl.config?.agreeText ?: "同意"
        agreeText.text = agreeString

        agreeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        PrivacyPolicyImpl.config?.agreeTextSize?.let {
            if (it > 0) {
                agreeText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    it.toFloat()
                )
            }
        }

        agreeText.setTextColor(-6579301)
        PrivacyPolicyImpl.config?.agreeTextColor?.let {
            if (it != 0) {
                agreeText.setTextColor(it)
            }
        }

        val textParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        textParams.gravity = Gravity.CENTER
        agreeLayout.addView(agreeText, textParams)

        stackContainer.addView(agreeLayout, textParams)


        // Disagree Button
        val disAgreeText = TextView(this.context)
        disAgreeBtnRound = disAgreeText
        disAgreeText.gravity = Gravity.CENTER
        disAgreeText.setBackgroundColor(Color.WHITE)
        val disAgreeString = PrivacyPolicyImpl.config?.disAgreeText ?: "不同意"
        disAgreeText.text = disAgreeString

        disAgreeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall.toFloat())
        PrivacyPolicyImpl.config?.cornerRadius?.let {
            if (it > 0) {
                disAgreeText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    it.toFloat()
                )
            }
        }

        disAgreeText.setTextColor(-6579301)
        PrivacyPolicyImpl.config?.strokeColor?.let {
            if (it != 0) {
                disAgreeText.setTextColor(it)
            }
        }


        textParams.topMargin = itemSpacing
        stackContainer.addView(disAgreeText, textParams)

        return stackContainer
    }

    /**
     * Builds one horizontal row, the LinearLayout default orientation, of five WRAP_CONTENT texts:
     * a lead-in, the user agreement link, a connector, the privacy link and contact info. Each
     * starts at textSizeSmall and switches to config.textSize when that is positive.
     */
    fun createPolicyText(): View {
        // Container
        val container = LinearLayout(this.context)
        container.gravity = Gravity.CENTER

        // Root Text
        val rootText = TextView(this.context)
        val rootTextString = PrivacyPolicyImpl.config?.viewFullText ?: "查看完整版"
        rootText.text = rootTextString

        rootText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall.toFloat())
        PrivacyPolicyImpl.config?.textSize?.let {
            if (it > 0) {
                rootText.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
            }
        }

        rootText.setTextColor(0xFF656565.toInt())
        // Comparing with true makes a null config or a null isBold give regular weight.
        rootText.paint.isFakeBoldText = PrivacyPolicyImpl.config?.isBold == true

        PrivacyPolicyImpl.config?.backgroundColor?.let {
            if (it != 0) {
                rootText.setTextColor(it)
            }
        }

        val textParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        container.addView(rootText, textParams)

        // User Agreement Text
        userText = TextView(this.context)
        val userAgreementString = PrivacyPolicyImpl.config?.userAgreementText ?: "《用户协议》"
        userText!!.text = userAgreementString

        userText!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall.toFloat())
        PrivacyPolicyImpl.config?.textSize?.let {
            if (it > 0) {
                userText!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
            }
        }

        userText!!.paint?.isFakeBoldText = PrivacyPolicyImpl.config?.isBold == true
        // The link texts default to the same color constant, and each has its own config override
        // checked against zero.
        userText!!.setTextColor(0xFF1A73D5.toInt())
        PrivacyPolicyImpl.config?.userTextColor?.let {
            if (it != 0) {
                userText!!.setTextColor(it)
            }
        }
        container.addView(userText, textParams)

        // And Text
        val andText = TextView(this.context)
        val andTextString = PrivacyPolicyImpl.config?.andText ?: "及"
        andText.text = andTextString

        andText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall.toFloat())
        PrivacyPolicyImpl.config?.textSize?.let {
            if (it > 0) {
                andText.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
            }
        }
        andText.paint.isFakeBoldText = PrivacyPolicyImpl.config?.isBold == true

        andText.setTextColor(0xFF656565.toInt())
        PrivacyPolicyImpl.config?.backgroundColor?.let {
            if (it != 0) {
                andText.setTextColor(it)
            }
        }
        container.addView(andText, textParams)

        // Privacy Text
        privateText = TextView(this.context)
        val privacyTextString = PrivacyPolicyImpl.config?.privacyText ?: "《隐私政策》"
        privateText!!.text = privacyTextString

        privateText!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall.toFloat())
        PrivacyPolicyImpl.config?.textSize?.let {
            if (it > 0) {
                privateText!!.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    it.toFloat()
                )
            }
        }



        privateText!!.paint?.isFakeBoldText = PrivacyPolicyImpl.config?.isBold == true
        privateText!!.setTextColor(0xFF1A73D5.toInt())
        PrivacyPolicyImpl.config?.privacyTextColor?.let {
            if (it != 0) {
                privateText!!.setTextColor(it)
            }
        }
        container.addView(privateText, textParams)

        val contactText = TextView(this.context)
        // Without config or contactInfo this view still gets added, showing empty text.
        val contactInfo = PrivacyPolicyImpl.config?.contactInfo ?: ""
        contactText.text = contactInfo

        contactText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall.toFloat())
        PrivacyPolicyImpl.config?.textSize?.let {
            if (it > 0) {
                contactText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    it.toFloat()
                )
            }
        }

        contactText.setTextColor(0xFF1A73D5.toInt())
        PrivacyPolicyImpl.config?.footerTextColor?.let {
            if (it != 0) {
                contactText.setTextColor(it)
            }
        }

        container.addView(contactText, textParams)

        return container
    }

    /**
     * Creates the centered heading, each attribute taking its config value when present and
     * otherwise the hard-coded default.
     */
    fun createPolicyTitle(): View {
        val title = TextView(this.context)
        title.gravity = Gravity.CENTER
        // The title string comes from config.titleText and falls back to the default heading.
        val titleString =
            PrivacyPolicyImpl.config?.titleText ?: "用户协议、隐私条款及权限说明"
        title.text = titleString
        // The title is bold only when config exists and isTitleBold is true.
        title.paint.isFakeBoldText =
            PrivacyPolicyImpl.config?.isTitleBold == true

        title.setTextColor(0xFF333333.toInt())
        PrivacyPolicyImpl.config?.titleColor?.let {
            if (it != 0) {
                title.setTextColor(it)
            }
        }

        // The base size is textSize, replaced by config.titleSize only when that is greater than
        // zero.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        PrivacyPolicyImpl.config?.titleSize?.let {
            if (it > 0) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
            }
        }

        return title
    }

    /**
     * Always returns a vertical container, empty when bodyView is null, so the children that
     * follow keep the same positions; a present body gets itemSpacing above and below.
     */
    fun createBodyLayout(): View {
        val bodyLayout = LinearLayout(context)
        bodyLayout.orientation = VERTICAL

        if (bodyView != null) {
            val bodyParam = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            bodyParam.setMargins(0, itemSpacing, 0, itemSpacing)
            bodyLayout.addView(bodyView, bodyParam)
        }

        return bodyLayout
    }

    /**
     * Builds the default button block: the agree button above, the disagree button below, both
     * full width in a vertical layout sharing one params object.
     */
    fun createButtonLayout(): View {
        val buttonLayout = LinearLayout(context)

        val textParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        buttonLayout.orientation = VERTICAL


        agreeBtnDefault = TextView(context)
        agreeBtnDefault!!.gravity = Gravity.CENTER
        // The default background is a drawable looked up by name through ResUtils, and a positive
        // config.agreeBackground replaces it as a resource ID, not as a color.
        agreeBtnDefault!!.setBackgroundResource(
            ResUtils.getDrawableId(
                context,
                "bg_btn_agree"
            )
        )
        PrivacyPolicyImpl.config?.agreeBackground?.let {
            if (it > 0) {
                agreeBtnDefault!!.setBackgroundResource(it)
            }
        }

        // This fallback label differs from the one used for the stacked agree button.
        agreeBtnDefault?.text = PrivacyPolicyImpl.config?.agreeText ?: "同意并继续"


        agreeBtnDefault!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize.toFloat())
        PrivacyPolicyImpl.config?.agreeTextSize?.let {
            if (it > 0) {
                agreeBtnDefault?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    it.toFloat()
                )
            }
        }

        agreeBtnDefault!!.setTextColor(Color.WHITE)
        PrivacyPolicyImpl.config?.agreeTextColor?.let {
            if (it != 0) {
                agreeBtnDefault?.setTextColor(it)
            }
        }


        // The agree button gets itemSpacing padding above and below its text.
        agreeBtnDefault!!.setPadding(0, itemSpacing, 0, itemSpacing)
        buttonLayout.addView(agreeBtnDefault, textParams)

        disAgreeBtnDefault = TextView(context)
        disAgreeBtnDefault!!.gravity = Gravity.CENTER

        // The disagree button has no default background, and one is set only when
        // config.disAgreeBackground is positive.
        PrivacyPolicyImpl.config?.disAgreeBackground?.let {
            if (it > 0) {
                disAgreeBtnDefault?.setBackgroundResource(it)
            }
        }

        disAgreeBtnDefault?.text = PrivacyPolicyImpl.config?.disAgreeText ?: "不同意"


        disAgreeBtnDefault!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        PrivacyPolicyImpl.config?.cornerRadius?.let {
            if (it > 0) {
                disAgreeBtnDefault?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    it.toFloat()
                )
            }
        }

        disAgreeBtnDefault!!.setTextColor(0xFF9B9B9B.toInt())
        PrivacyPolicyImpl.config?.strokeColor?.let {
            if (it != 0) {
                disAgreeBtnDefault?.setTextColor(it)
            }
        }
        // Padding is uneven: topPadding separates the disagree text from the agree button, while
        // buttonPaddingBottom sits under it.
        disAgreeBtnDefault!!.setPadding(0, topPadding, 0, buttonPaddingBottom)

        buttonLayout.addView(disAgreeBtnDefault, textParams)

        return buttonLayout
    }
}
