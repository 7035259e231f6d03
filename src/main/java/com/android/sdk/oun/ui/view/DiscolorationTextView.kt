/*
 * Renders one string with up to two substrings turned into clickable, bold, recolored spans,
 * either from XML attributes at construction or from a direct call to applyDiscolorationText. Each
 * constructor passes its attribute set to initAttrs. initAttrs reads the full text, both parts and
 * the color, and applies them only when the text, at least one part and a nonzero color are
 * present. Clicks on the first part go to userClickCallback and clicks on the second part go to
 * privateClickCallback.
 */
package com.android.sdk.oun.ui.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.android.sdk.oun.R

/**
 * 多段文字变色TextView
 */
class DiscolorationTextView : AppCompatTextView {
    /**
     * Set only by initAttrs from XML. It is -1 when the color attribute is absent and stays 0 when
     * attrs is null.
     */
    private var discolorationColor = 0
    private var discolorationColorText1: String? = null
    private var discolorationColorText2: String? = null
    private var discolorationAllText: String? = null

    /**
     * Read when a click happens, not when the span is built, so reassigning it after
     * applyDiscolorationText still takes effect. Defaults to doing nothing.
     */
    var userClickCallback: () -> Unit = {}
    var privateClickCallback: () -> Unit = {}

    /**
     * A null context throws a NullPointerException at the !! before initAttrs runs.
     */
    constructor(context: Context?) : super(context!!) { initAttrs(null) }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) { initAttrs(attrs) }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) { initAttrs(attrs) }

    /**
     * 某些文字变色（一段、两段）
     * 参数
     * allText  将所有文字赋值；
     * text1  变色部分1;
     * text2  变色部分2;
     * discolorationColor  需要变色的颜色;
     *
     */
    fun applyDiscolorationText(allText: String?, text1: String?, text2: String?, discolorationColor: Int) {
        val span: Spannable = SpannableStringBuilder(allText).apply {
            // A null part is treated as empty; a given part must occur in allText. indexOf gives the start,
            // so "Read Terms and Privacy" with "Terms" spans 5 to 10, and a missing part yields a
            // start of -1.
            val text1 = text1.orEmpty()
            val text2 = text2.orEmpty()
            // allText!! throws on a null allText. For an empty part, indexOf returns 0, so start
            // and end are both 0 and every span on that part has zero length.
            val length1 = allText!!.indexOf(text1) + text1.length
            val length2 = allText.indexOf(text2) + text2.length

            // This clickable span covers the first part and calls userClickCallback. Its
            // updateDrawState drops the underline and uses the paint's link color.
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    userClickCallback()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            }, allText.indexOf(text1), length1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Same clickable styling for the second part, routed to privateClickCallback.
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    privateClickCallback()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            }, allText.indexOf(text2), length2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Resolves to the TextView's own movementMethod. Without LinkMovementMethod, touches
            // would not reach the ClickableSpans.
            movementMethod = LinkMovementMethod.getInstance()

            // Recoloring is skipped for blank parts, while the bold spans below are set
            // regardless, with zero length for an empty part.
            if (!text1.isBlank()) {
                setSpan(ForegroundColorSpan(discolorationColor), allText.indexOf(text1), length1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (!text2.isBlank()) {
                setSpan(ForegroundColorSpan(discolorationColor), allText.indexOf(text2), length2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // 加粗
            setSpan(StyleSpan(Typeface.BOLD), allText.indexOf(text1), length1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(StyleSpan(Typeface.BOLD), allText.indexOf(text2), length2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Replaces the view's text with a freshly built spanned string, so spans from an earlier
        // call are not kept.
        text = span
    }

    /**
     * Reads the four custom attributes and recycles the TypedArray before deciding whether to
     * apply them.
     */
    private fun initAttrs(attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray: TypedArray =
                context.obtainStyledAttributes(attrs, R.styleable.DiscolorationTextView)
            // 获取变色的文字颜色
            this.discolorationColor =
                typedArray.getColor(R.styleable.DiscolorationTextView_discoloration_color, -1)
            // 获取需要变色的文字
            this.discolorationColorText1 =
                typedArray.getString(R.styleable.DiscolorationTextView_discoloration_color_text1)
            this.discolorationColorText2 =
                typedArray.getString(R.styleable.DiscolorationTextView_discoloration_color_text2)
            // 获取所有文字
            this.discolorationAllText =
                typedArray.getString(R.styleable.DiscolorationTextView_discoloration_all_text)
            typedArray.recycle()
        }
        // Example: XML with all_text and text1 but no color gives discolorationColor -1, which is
        // nonzero, so the text is applied. With attrs null every field keeps its default and
        // nothing is applied.
        if (!TextUtils.isEmpty(discolorationAllText) && (!TextUtils.isEmpty(discolorationColorText1) || !TextUtils.isEmpty(
                discolorationColorText2
            )) && discolorationColor != 0
        ) {
            applyDiscolorationText(
                discolorationAllText,
                discolorationColorText1,
                discolorationColorText2,
                discolorationColor
            )
        }
    }


}
