/*
 * A horizontal stepped slider drawn on a rounded track. The init block reads styled attributes
 * into sizes, colors and Paints, and onMeasure fixes viewWidth and viewHeight. setSizeAndListener
 * must then run to build the track, the icon rectangles and the step width before anything is
 * drawn or any touch is handled. updateThumbPosition turns a step index into the right edge of the
 * progress fill and the thumb's x. onDraw paints those over a bitmap that caches the track, icons
 * and tick dots after the first draw. onTouchEvent maps x to a step, moves the thumb, reports the
 * index to the listener and recolors the thumb while it is pressed.
 */
package com.gallatra.android.novanews.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import app.ui.IndexSelectListener

import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.R as ThemeR

import app.util2.ViewUtils

class TypeFaceFontView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Defaults of 200dp by 48dp. onMeasure replaces them, and setSizeAndListener reads them once
     * to lay out the track.
     */
    private var viewWidth = ViewUtils.dp(200)
    private var viewHeight = ViewUtils.dp(48)
    /**
     * Null until the first setSizeAndListener call, and used there as the sign that layout is
     * done, so later calls only move the thumb.
     */
    private var trackRect: RectF? = null
    /**
     * Spacing between neighboring steps: the width left after the reduce icon's left margin on
     * both sides, divided by sizeCount - 1.
     */
    private var stepWidth = 0f
    /**
     * Half the height, so the track and progress rectangles draw as pills. It is also the thumb's
     * inset from either end of the track.
     */
    private var radius = viewHeight / 2f
    private var centerY = viewHeight / 2f
    /**
     * Left and top stay 0. updateThumbPosition sets right and bottom, so the fill runs from the
     * track's left edge up to the thumb.
     */
    private val progressRect = RectF()
    private val bitmapPaint = Paint()
    private val thumbPosition = PointF()
    private var reduceRect: RectF? = null
    private var enlargeRect: RectF? = null
    private var reduceBitmap: Bitmap? = null
    private var enlargeBitmap: Bitmap? = null
    /**
     * Number of steps, 9 unless fontSizeNumber sets it. Valid indices run from 0 to sizeCount - 1.
     */
    private var sizeCount = 0
    private var footRuleSize = 0f
    private var thumbSize = 0f
    private var thumbPaint: Paint? = null
    private var thumbFootPaint: Paint? = null
    private var thumbEnableColor = 0
    private var thumbEnableFootColor = 0
    private var thumbColor = 0
    private var thumbFootColor = 0
    private var reduceImageSize = 0f
    private var largeImageSize = 0f
    /**
     * True when fontShowStyle is 0. Then both icons are drawn with only the inner tick dots;
     * otherwise there are no icons and a dot marks every step, ends included.
     */
    private var showTickMarks = true
    private var backgroundPaint: Paint? = null
    private var progressPaint: Paint? = null
    private var footRulePaint: Paint? = null
    /**
     * Built on the first onDraw that has everything it needs, then reused on every later frame, so
     * the static layer is painted once.
     */
    private var cacheBitmap: Bitmap? = null

    private var selectListener: IndexSelectListener? = null
    /**
     * Call after measuring, because the layout is computed from viewWidth and viewHeight. If
     * either icon drawable fails to load, the method returns early: the listener is not stored and
     * no redraw is requested. Example with a 200dp width, the 16dp margin and 9 steps: stepWidth =
     * (200 - 32) / 8 = 21dp.
     */
    fun setSizeAndListener(size: Int, selectFontListener: IndexSelectListener) {
        if (trackRect == null) {
            trackRect = RectF(0f, 0f, viewWidth, viewHeight)
            // The reduce icon sits 16dp from the left edge, is reduceImageSize square and is
            // centered vertically.
            val reduceBmp = AppCompatResources.getDrawable(context, R.drawable.icon_typeface_reduce)?.toBitmap()
            if (reduceBmp != null) {
                reduceBitmap = reduceBmp
                reduceRect = RectF(
                    (ViewUtils.dp(16)),
                    (viewHeight - reduceImageSize) / 2f,
                    (ViewUtils.dp(16) + reduceImageSize),
                    (viewHeight - reduceImageSize) / 2f + reduceImageSize
                )
            } else {
                return
            }
            val enlargeBmp = AppCompatResources.getDrawable(context, R.drawable.icon_typeface_enlarge)?.toBitmap()
            if (enlargeBmp != null) {
                enlargeBitmap = enlargeBmp
                // The enlarge icon mirrors it, 16dp from the right edge and sized largeImageSize.
                enlargeRect = RectF(
                    viewWidth - ViewUtils.dp(16) - largeImageSize,
                    (viewHeight - largeImageSize) / 2f,
                    viewWidth - ViewUtils.dp(16),
                    (viewHeight - largeImageSize) / 2f + largeImageSize
                )
            } else {
                return
            }
            // The reduce icon's left edge, 16dp, serves as the margin on both sides.
            stepWidth = (viewWidth - 2 * reduceRect!!.left) / (sizeCount - 1)
            // Starts the thumb at the left end, one radius in, before updateThumbPosition places
            // it for the requested index.
            thumbPosition.x = viewHeight / 2f
            thumbPosition.y = viewHeight / 2f
            radius = viewHeight / 2f
            centerY = viewHeight / 2f
            updateThumbPosition(size)
        } else {
            updateThumbPosition(size)
        }
        selectListener = selectFontListener
        invalidate()
    }

    /**
     * Index 0 collapses the fill and puts the thumb one radius from the left. The last index fills
     * the whole track and puts the thumb one radius from the right. Any other index sets the
     * fill's right edge to margin + radius + index * stepWidth, with the thumb one radius left of
     * it, so the thumb is centered on that step's tick. Example: 48dp high, 16dp margin, 21dp
     * steps, index 2 gives right = 16 + 24 + 42 = 82dp and thumb x = 58dp. This method does not
     * redraw; callers invalidate.
     */
    fun updateThumbPosition(size: Int) {
        progressRect.bottom = viewHeight.toFloat()
        when (size) {
            0 -> {
                progressRect.right = 0f
                thumbPosition.x = centerY
                thumbPosition.y = centerY
            }

            sizeCount - 1 -> {
                progressRect.right = trackRect!!.right
                thumbPosition.y = centerY
                thumbPosition.x = progressRect.right - radius
            }

            else -> {
                progressRect.right = reduceRect!!.left + radius + size * stepWidth
                thumbPosition.y = centerY
                thumbPosition.x = progressRect.right - radius
            }
        }
    }

    /**
     * Draws nothing until the init paints and the setSizeAndListener layout exist. Each frame then
     * paints the progress pill, the shadowed thumb, and a smaller footRuleSize dot inside the
     * thumb, on top of the cached layer.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val backgroundPaint = this.backgroundPaint ?: return
        val footRulePaint = this.footRulePaint ?: return
        val trackRect = this.trackRect ?: return
        val reduceBitmap = this.reduceBitmap ?: return
        val reduceRect = this.reduceRect ?: return
        val enlargeBitmap = this.enlargeBitmap ?: return
        val enlargeRect = this.enlargeRect ?: return

        if (this.cacheBitmap == null) {
            // Sized from the laid-out width and height rather than from viewWidth and viewHeight.
            val cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            this.cacheBitmap = cacheBitmap
            if (cacheBitmap != null) {
                val canvas1 = Canvas(cacheBitmap)
                canvas1.drawRoundRect(trackRect, radius, radius, backgroundPaint)
                // A null source rectangle stretches the whole icon bitmap into its target
                // rectangle.
                if (showTickMarks) {
                    canvas1.drawBitmap(reduceBitmap, null, reduceRect, bitmapPaint)
                    canvas1.drawBitmap(enlargeBitmap, null, enlargeRect, bitmapPaint)
                }
                val size = sizeCount
                if (showTickMarks) {
                    // With icons shown, the end steps lie under the icons, so dots are drawn only
                    // for indices 1 to sizeCount - 2, each at margin + i * stepWidth.
                    for (i in 1 until size - 1) {
                        canvas1.drawCircle(
                            reduceRect.left + i * stepWidth,
                            centerY,
                            footRuleSize / 2,
                            footRulePaint
                        )
                    }
                } else {
                    // Without icons, the end dots are centered where the reduce icon would be and
                    // at its mirror on the right (23dp and width - 23dp with the default 14dp
                    // icon). Inner dots keep the same step spacing.
                    for (i in 0 until size) {
                        if (i == 0) {
                            canvas1.drawCircle(
                                reduceRect.centerX(),
                                centerY,
                                footRuleSize / 2,
                                footRulePaint
                            )

                        } else if (i == size - 1) {
                            canvas1.drawCircle(
                                width.toFloat() - reduceRect.centerX(),
                                centerY,
                                footRuleSize / 2,
                                footRulePaint
                            )

                        } else {
                            canvas1.drawCircle(
                                reduceRect.left + i * stepWidth,
                                centerY,
                                footRuleSize / 2,
                                footRulePaint
                            )

                        }
                    }
                }
                // On the first frame the fresh cache is drawn here, so each frame draws the cache
                // exactly once whichever branch runs.
                canvas.drawBitmap(cacheBitmap, 0f, 0f, null)
            }
        } else {
            canvas.drawBitmap(this.cacheBitmap!!, 0f, 0f, null)
        }

        // progressPaint and both thumb paints exist whenever backgroundPaint does, because the
        // init block creates them all together.
        canvas.drawRoundRect(progressRect, radius, radius, progressPaint!!)
        canvas.drawCircle(
            thumbPosition.x,
            centerY,
            thumbSize / 2f,
            thumbPaint!!
        )
        canvas.drawCircle(
            thumbPosition.x,
            centerY,
            footRuleSize / 2f,
            thumbFootPaint!!
        )
    }

    /**
     * EXACTLY takes the offered size, AT_MOST caps the current value at the offered size, and
     * UNSPECIFIED keeps the current value. Because the result is stored back into viewWidth and
     * viewHeight, a smaller AT_MOST pass also lowers the size for later passes. Example: AT_MOST
     * 150px with viewWidth at 400px (200dp at density 2) yields 150px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        viewWidth = when (widthMode) {
            MeasureSpec.EXACTLY -> widthSize.toFloat()
            MeasureSpec.AT_MOST -> if (viewWidth > widthSize) widthSize.toFloat() else viewWidth
            else -> viewWidth
        }
        viewHeight = when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize.toFloat()
            MeasureSpec.AT_MOST -> if (viewHeight > heightSize) heightSize.toFloat() else viewHeight
            else -> viewHeight
        }
        setMeasuredDimension(viewWidth.toInt(), viewHeight.toInt())
    }

    /**
     * Every event reselects an index and notifies the listener, ACTION_UP and ACTION_CANCEL
     * included, so during a drag the listener can hear the same index many times.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        // Touches are neither handled nor consumed until setSizeAndListener has built the reduce
        // icon rectangle.
        if (reduceRect == null) {
            return false
        }
        val x = event.x
        // Map the touch position to the step whose segment contains it; past the last step selects the last one.
        var size = 0
        // Segments start a radius past each step, but never past the next step, so a tap on a step's
        // dot selects that step: with a 16dp margin and 21dp steps, x = 50dp falls in [37, 58) and
        // selects index 1. Any x below 37dp selects 0.
        if (x < reduceRect!!.left+minOf(centerY, stepWidth)) {
            size = 0
        }else{
            // Only i up to sizeCount - 2 is tested, because segment i selects step i + 1.
            for (i in 0 until sizeCount){
                if (i+1 >= sizeCount){
                    break
                }
                if (x>=(i*stepWidth+reduceRect!!.left+minOf(centerY, stepWidth)) && x < ((i+1)*stepWidth+reduceRect!!.left+minOf(centerY, stepWidth))){
                    size= i + 1
                    break
                }
            }
            if (size == 0){
                size = sizeCount - 1
            }
        }
        updateThumbPosition(size)
        selectListener?.onIndexSelected(size)
        // Down and move show the enabled thumb colors. Up, cancel and any other action restore the
        // normal colors.
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                thumbPaint?.color = thumbEnableColor
                thumbFootPaint?.color = thumbEnableFootColor
            }

            else -> {
                thumbPaint?.color = thumbColor
                thumbFootPaint?.color = thumbFootColor
            }
        }
        postInvalidate()
        return true
    }

    companion object {
        private const val defaultValue = 0
    }

    /**
     * These defaults also apply when context is null. In that case no Paints are created, so
     * onDraw returns early.
     */
    init {
        sizeCount = 9
        footRuleSize = ViewUtils.dp(8)
        thumbSize = ViewUtils.dp(40)
        reduceImageSize = ViewUtils.dp(14)
        largeImageSize = ViewUtils.dp(20)
        showTickMarks = true
        if (context != null) {
            val array = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.TypeFaceFontView,
                defaultValue,
                defaultValue
            )
            try {
                thumbSize = array.getDimension(
                    R.styleable.TypeFaceFontView_fontThumbSize, ViewUtils.dp(40)
                )
                // The default shadow is black with an alpha byte of 0x1A, about 10% opacity.
                val thumbShadowColor = array.getColor(
                    R.styleable.TypeFaceFontView_fontThumbShadowColor,
                    0x1A000000
                )
                thumbColor = array.getColor(
                    R.styleable.TypeFaceFontView_fontThumbColor,
                    ContextCompat.getColor(context, R.color.white)
                )
                thumbFootColor = array.getColor(
                    R.styleable.TypeFaceFontView_fontThumbFootColor,
                    ContextCompat.getColor(context, ThemeR.color.c5)
                )

                thumbEnableColor = array.getColor(
                    R.styleable.TypeFaceFontView_fontThumbEnableColor,
                    ContextCompat.getColor(context, ThemeR.color.c5)
                )
                thumbEnableFootColor = array.getColor(
                    R.styleable.TypeFaceFontView_fontThumbEnableFootColor,
                    ContextCompat.getColor(context, R.color.white)
                )

                footRuleSize = array.getDimension(
                    R.styleable.TypeFaceFontView_fontFootRuleSize, ViewUtils.dp(8)
                )
                val footRuleColor = array.getColor(
                    R.styleable.TypeFaceFontView_fontFootRuleColor,
                    ContextCompat.getColor(context, ThemeR.color.c2)
                )
                val backgroundColor = array.getColor(
                    R.styleable.TypeFaceFontView_fontBackground,
                    ContextCompat.getColor(context, ThemeR.color.c2)
                )
                val progressColor = array.getColor(
                    R.styleable.TypeFaceFontView_fontProgress,
                    ContextCompat.getColor(context, ThemeR.color.c3)
                )

                reduceImageSize =
                    array.getDimension(
                        R.styleable.TypeFaceFontView_fontReduceImageSize,
                        ViewUtils.dp(14)
                    )
                largeImageSize = array.getDimension(
                    R.styleable.TypeFaceFontView_fontLargeImageSize,
                    ViewUtils.dp(20)
                )
                sizeCount = array.getInteger(R.styleable.TypeFaceFontView_fontSizeNumber, 9)
                showTickMarks = array.getInt(R.styleable.TypeFaceFontView_fontShowStyle, 0) == 0

                backgroundPaint = Paint().apply {
                    color = backgroundColor
                    // Alpha is set after color, so it overrides the attribute color's own alpha
                    // with 5 of 255 and leaves the track nearly transparent.
                    alpha = 5
                    isAntiAlias = true
                }
                progressPaint = Paint().apply {
                    color = progressColor
                    isAntiAlias = true
                }


                footRulePaint = Paint().apply {
                    color = footRuleColor
                    // In the same way, the tick dots are drawn at alpha 20 of 255.
                    alpha = 20
                    isAntiAlias = true
                }

                thumbPaint = Paint().apply {
                    color = this@TypeFaceFontView.thumbColor
                    isAntiAlias = true
                    // The shadow is offset 2dp downward with a 4dp blur radius.
                    setShadowLayer(ViewUtils.dp(4), 0f, ViewUtils.dp(2), thumbShadowColor)
                }

                thumbFootPaint = Paint().apply {
                    color = this@TypeFaceFontView.thumbFootColor
                    isAntiAlias = true

                }

                bitmapPaint.isFilterBitmap = true
                bitmapPaint.isAntiAlias = true
            } finally {
                // The TypedArray is recycled even if a lookup throws.
                array.recycle()
            }
        }
    }
}
