/*
 * Draws a fixed-size gauge: a 270-degree white arc, tick marks every 5 degrees just inside it, and
 * a pointer bitmap rotated by currentDegree. onDraw runs three steps in order, and drawTicks reads
 * arcRect, which drawProgressArc fills, so the arc must be drawn first. currentDegree and
 * showPointer are the shared state; setDegreeAndShow, setShowPointer and animateDegree change them
 * and call invalidate to redraw. animateDegree keeps one ValueAnimator at a time, and
 * stopAnimation or a new animateDegree call cancels the old one.
 */
package com.zm.module.clean.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DrawFilter
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.annotation.ColorInt

import com.zm.module.clean.R

import kotlin.jvm.JvmOverloads
import kotlin.math.abs

/**
 * 一个环绕式的 ProgressBar，包括刻度及指针。
 */
class SpeedProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    companion object DimenHelper {
        /**
         * Multiplies by density and adds 0.5 but keeps the Float; with density 2, 210dp gives
         * 420.5, which onMeasure's toInt() truncates to 420.
         */
        inline fun Context.dpToPx(dpValue: Float): Float {
            val density = this.resources.displayMetrics.density
            return dpValue * density + 0.5f // 四舍五入 ；
        }
    }
    private val viewWidth: Float = context.dpToPx(210f)

    private val viewHeight: Float = context.dpToPx(185f)

    private val center = viewWidth / 2

    // 刻度数据
    // ---------------Arc---------------
    private val arcRect: RectF
    /**
     * Canvas angles run clockwise from 3 o'clock, so the arc runs from lower left (-225) over the
     * top to lower right (45), leaving the bottom 90 degrees open.
     */
    private val startAngle = -225f

    private val endAngle = 45f

    /**
     * Added to every pointer rotation, so a degree of 0 still turns the canvas by -26 degrees.
     */
    private val pointerOffsetAngle = -26f

    private var showPointer = true

    @ColorInt
    private var arcColor: Int = Color.WHITE

    private var currentDegree = 0f // 已经完成的刻度的度数

    /**
     * Evaluates to 270; it sets the tick count and the upper clamp for the pointer.
     */
    private val sweepAngle = abs(endAngle - startAngle)

    private val interpolator = AccelerateDecelerateInterpolator() // 插值
    private var animator: ValueAnimator? = null
    private var arcStrokeWidth: Float = context.dpToPx(8f)

    // ---------------tick---------------
    private val tickStartOffset = context.dpToPx(2f)

    private val tickLength = context.dpToPx(7f)

    private var tickStrokeWidth: Float = context.dpToPx(0.5f)

    private val tickStepAngle = 5f

    private val pointerBitmap: Bitmap

    private val pointerOffsetX: Float = context.dpToPx(5f)

    private val pointerOffsetY: Float = context.dpToPx(6f)

    private val arcPaint: Paint

    private val tickPaint: Paint

    @ColorInt
    private var tickColor: Int = Color.parseColor("#80D6FE")

    private val drawFilter: DrawFilter

    init {
        arcColor = Color.WHITE
        arcStrokeWidth = context.dpToPx(8f)
        tickColor = Color.parseColor("#80D6FE")
        tickStrokeWidth = context.dpToPx(0.5f)

        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // Adds bitmap filtering and anti-aliasing to every draw in onDraw, including the pointer
        // bitmap, which shares tickPaint.
        drawFilter = PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)

        pointerBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_pointer_netspeed)

        arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = arcStrokeWidth
            color = arcColor
        }

        arcRect = RectF()

        tickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = tickStrokeWidth
            color = tickColor
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 抗锯齿处理
        canvas.drawFilter = drawFilter
        // 1. 画刻度圆弧
        drawProgressArc(canvas)

        // 2. 画刻度线
        drawTicks(canvas)

        // 3. 画指针
        drawPointer(canvas)
    }

    private fun drawProgressArc(canvas: Canvas) {
        // 调整绘制区域（减去描边宽度 / 2，确保描边完整显示）
        arcRect.apply {
            // Insetting by half the stroke keeps the whole stroke inside a square of side
            // viewWidth; the 185dp height suffices because the open bottom holds no stroke.
            left = arcStrokeWidth / 2
            top = arcStrokeWidth / 2
            right = center * 2 - arcStrokeWidth / 2
            bottom = center * 2 - arcStrokeWidth / 2
        }

        val sweepAngle = endAngle - startAngle
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, arcPaint)
    }

    private fun drawTicks(canvas: Canvas) {
        // 计算刻度线的起始/结束点（紧贴圆弧内侧）
        val tickStartY = arcRect.top + arcStrokeWidth + tickStartOffset
        // Ticks start one full stroke plus 2dp below the stroke centre; with density 2 that is
        // 8.25 + 16.5 + 4.5 = 29.25px, ending 14.5px further in.
        val tickEndY = tickStartY + tickLength

        canvas.save()
        // The line drawn at x = center points to 12 o'clock (-90), so rotating by -135 moves it
        // onto the arc start at -225.
        val rotateAngle = startAngle + 90
        canvas.rotate(rotateAngle, center, center)
        // 270 / 5 = 54 steps, and the inclusive loop draws 55 ticks with the first and last on the
        // arc ends.
        val stepCount = (sweepAngle / tickStepAngle).toInt()

        for (i in 0..stepCount) {
            if (i > 0) {
                // Rotations add up inside the save/restore pair, so each tick sits 5 degrees past
                // the previous one.
                canvas.rotate(tickStepAngle, center, center)
            }
            canvas.drawLine(center, tickStartY, center, tickEndY, tickPaint)
        }
        canvas.restore()
    }

    private fun drawPointer(canvas: Canvas) {
        if (!showPointer) return

        // Out-of-range degrees pin the pointer to the arc ends instead of letting it pass them.
        val validRotateDegree = when {
            currentDegree < 0 -> 0f
            currentDegree > sweepAngle -> sweepAngle
            else -> currentDegree
        }

        canvas.save()
        canvas.rotate(pointerOffsetAngle + validRotateDegree, center, center)

        // The image lies left of the pivot, its right edge pointerOffsetX past center and its top
        // pointerOffsetY above it, so it swings around the view centre.
        canvas.drawBitmap(
            pointerBitmap,
            center - pointerBitmap.width + pointerOffsetX,
            center - pointerOffsetY,
            tickPaint
        )

        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the parent's measure specs; the size is always 210 by 185dp.
        setMeasuredDimension(viewWidth.toInt(), viewHeight.toInt())
    }

    /**
     * The degree is stored unclamped; drawPointer clamps it at draw time.
     */
    fun setDegreeAndShow(degree: Float, show: Boolean) {
        this.currentDegree = degree
        this.showPointer = show
        invalidate()
    }

    fun animateDegree(
        addedPercent: Float = 0.096f,
        duration: Long = 2500L,
        startAnim: () -> Unit = {},
        doInAnim: (Float) -> Unit = {},
        finishAnim: () -> Unit = {}
    ) {
        cancelAnimator()

        animator = ValueAnimator.ofFloat(0f, addedPercent)
        animator?.interpolator = interpolator
        animator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val animatedValue = animation.animatedValue as Float
                // Scales the animated value to degrees: the default end of 0.096 gives 0.096 ×
                // 1000 × 1.75 = 168 degrees, and any end above about 0.154 pins the pointer at
                // 270.
                currentDegree = animatedValue * 1000 * 1.75f
                invalidate()
                doInAnim.invoke(animatedValue)
            }
        })
        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                setShowPointer(true)
                startAnim.invoke()
            }

            // Both end and cancel hide the pointer and report finishAnim.
            override fun onAnimationEnd(animation: Animator) {
                // hide pointer
                setShowPointer(false)
                finishAnim.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {
                // hide pointer
                setShowPointer(false)
                finishAnim.invoke()
            }

            override fun onAnimationRepeat(animation: Animator) {
                setShowPointer(true)
                startAnim.invoke()
            }
        })
        animator?.duration = duration
        animator?.start()
    }

    fun stopAnimation() {
        cancelAnimator()
    }

    /**
     * Passing false changes the flag without a redraw until something else invalidates.
     */
    fun setShowPointer(show: Boolean, needInvalidate: Boolean = true) {
        showPointer = show
        if (needInvalidate) {
            invalidate()
        }
    }

    /**
     * Listeners are removed before cancel, so cancelling here does not run onAnimationCancel and
     * finishAnim is not invoked.
     */
    private fun cancelAnimator() {
        animator?.let {
            it.removeAllUpdateListeners()
            it.removeAllListeners()
            it.cancel()
            animator = null
        }
    }
}
