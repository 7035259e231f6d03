/*
 * A text view that shows one sentence with up to two of its substrings turned into bold, tappable
 * links, optionally recolored. The substrings are set either from XML attributes at construction
 * or by calling applyDiscoloration directly. A tap on the first part runs userClickCallback and a
 * tap on the second runs privateClickCallback.
 */
package component

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.zm.libSettings.R

class DiscolorationTextView : AppCompatTextView {
    /**
     * Zero means no color. Without attributes the value stays 0, so the constructor applies no
     * spans.
     */
    private var discolorationColor = 0
    private var discolorationText1: String? = null
    private var discolorationText2: String? = null
    private var discolorationAllText: String? = null
    /**
     * Both callbacks are read only when a tap happens, so assigning them after inflation still
     * takes effect.
     */
    var userClickCallback: () -> Unit = {}
    var privateClickCallback: () -> Unit = {}

    /**
     * A null context fails here with a NullPointerException, before any attribute parsing runs.
     */
    constructor(context: Context?) : super(context!!) {
        parseAttributes(null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        parseAttributes(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    ) {
        parseAttributes(attrs)
    }

    private fun parseAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray: TypedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.DiscolorationTextView
            )
            discolorationColor =
                typedArray.getColor(R.styleable.DiscolorationTextView_discoloration_color, -0x1)
            discolorationText1 =
                typedArray.getString(R.styleable.DiscolorationTextView_discoloration_color_text1)
            discolorationText2 =
                typedArray.getString(R.styleable.DiscolorationTextView_discoloration_color_text2)
            discolorationAllText =
                typedArray.getString(R.styleable.DiscolorationTextView_discoloration_all_text)
            typedArray.recycle()
        }
        // Spans are applied only when there is full text, at least one part, and a nonzero color.
        // A missing part is passed on as "".
        if (!TextUtils.isEmpty(discolorationAllText) && (!TextUtils.isEmpty(discolorationText1) || !TextUtils.isEmpty(
                discolorationText2
            )) && discolorationColor != 0
        ) {
            applyDiscoloration(
                discolorationAllText, discolorationText1 ?: "", discolorationText2 ?: "",
                discolorationColor
            )
        }
    }

    /**
     * Shows [allText] with the parts [text1] and [text2] made clickable, bold and,
     * when not blank, colored with [highlightColor].
     */
    fun applyDiscoloration(
        allText: String?,
        text1: String?,
        text2: String?,
        highlightColor: Int
    ) {
        val spannableString = SpannableStringBuilder(allText)
        // Each part must occur in allText, or indexOf gives -1 and setSpan rejects the negative
        // start. Only the first occurrence is used: for "Read Terms and Terms", "Terms" spans 5 to
        // 10. An empty part gives the zero-length range 0 to 0.
        val text1Start = allText!!.indexOf(text1!!)
        val text1EndIndex: Int = text1Start + text1.length
        val text2Start = allText.indexOf(text2!!)
        val text2End: Int = text2Start + text2.length
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                userClickCallback.invoke()
            }

            // This replaces the default link drawing with link color and no underline. A later
            // ForegroundColorSpan can still change the color.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }, allText.indexOf(text1), text1EndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                privateClickCallback.invoke()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }, allText.indexOf(text2), text2End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without this movement method, ClickableSpan never receives taps.
        movementMethod = LinkMovementMethod.getInstance()
        // Only non-blank parts are recolored, but both parts always get bold and click spans.
        if (!text1.isBlank()) {
            spannableString.setSpan(
                ForegroundColorSpan(highlightColor),
                allText.indexOf(text1),
                text1EndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (!text2.isBlank()) {
            spannableString.setSpan(
                ForegroundColorSpan(highlightColor),
                allText.indexOf(text2),
                text2End,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            allText.indexOf(text1),
            text1EndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            allText.indexOf(text2),
            text2End,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // This replaces any text already shown, together with its spans.
        setText(spannableString)
    }
}
