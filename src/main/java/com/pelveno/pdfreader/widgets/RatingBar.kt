package com.pelveno.pdfreader.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout
import com.pelveno.pdfreader.R
import kotlin.math.ceil

/**
 * Star rating bar of the review dialog, set up from R.styleable.RatingBar: starCount stars of
 * starImageSize, starPadding apart, drawn with starFill / starHalf / starEmpty. stepSize is the
 * starting rating and starStep the rating step (Full = whole stars, Half = half stars). While
 * clickable, a touch on the bar sets the rating up to the touched point.
 */
class RatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Defaults only; init overwrites them from the attributes.
     */
    private var starCount = 5
    private var starEmpty: Drawable? = null
    private var starFill: Drawable? = null
    private var starHalf: Drawable? = null
    private var starImageSize = 0f
    private var starPadding = 0f
    private var starStep = 1f
    private var touchable = true
    private var onRatingChange: (Float) -> Unit = {}

    /** The current rating, from 0 to starCount. */
    var rating = 0f
        set(value) {
            // Clamped, so 7 on five stars shows 5 and a negative value shows 0.
            field = value.coerceIn(0f, starCount.toFloat())
            updateStars()
        }

    init {
        orientation = HORIZONTAL
        val array = context.obtainStyledAttributes(attrs, R.styleable.RatingBar)
        touchable = array.getBoolean(R.styleable.RatingBar_clickable, true)
        starCount = array.getInt(R.styleable.RatingBar_starCount, 5)
        starEmpty = array.getDrawable(R.styleable.RatingBar_starEmpty)
        starFill = array.getDrawable(R.styleable.RatingBar_starFill)
        starHalf = array.getDrawable(R.styleable.RatingBar_starHalf)
        starImageSize = array.getDimension(R.styleable.RatingBar_starImageSize, 0f)
        starPadding = array.getDimension(R.styleable.RatingBar_starPadding, 0f)
        // A starStep of 0 means half stars; any other value means whole stars.
        starStep = if (array.getInt(R.styleable.RatingBar_starStep, 1) == 0) 0.5f else 1f
        val startRating = array.getFloat(R.styleable.RatingBar_stepSize, 0f)
        array.recycle()
        for (index in 0 until starCount) {
            // A size of 0 or less leaves each star at its drawable's own size.
            val size = if (starImageSize > 0) starImageSize.toInt() else LayoutParams.WRAP_CONTENT
            addView(ImageView(context).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                layoutParams = LayoutParams(size, size).apply {
                    // Padding goes only between stars, none after the last.
                    if (index < starCount - 1) marginEnd = starPadding.toInt()
                }
            })
        }
        // Set last, because updateStars needs the star views added above. It goes through the
        // setter, so the start rating is clamped too, and no listener is called.
        rating = startRating
    }

    fun setOnRatingChangeListener(listener: (Float) -> Unit) {
        onRatingChange = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When not clickable, the bar keeps its rating and handles touches as a plain layout.
        if (!touchable) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                val newRating = ratingAt(event.x)
                // The listener fires only on a change, so a drag within one step reports once.
                if (newRating != rating) {
                    rating = newRating
                    onRatingChange.invoke(rating)
                }
                // performClick on UP keeps click listeners and accessibility working.
                if (event.actionMasked == MotionEvent.ACTION_UP) performClick()
            }
        }
        // The whole gesture is consumed, so MOVE and UP keep arriving after DOWN.
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    /** The rating for a touch at x: the stars left of it plus the touched part of its star. */
    private fun ratingAt(x: Float): Float {
        val rtl = layoutDirection == LAYOUT_DIRECTION_RTL
        var value = 0f
        for (index in 0 until childCount) {
            val star = getChildAt(index)
            // Stars not yet laid out are skipped.
            if (star.width == 0) continue
            // Share of the touched star up to x: a star from 100 to 160 px touched at 130 gives
            // 0.5. In RTL it counts from the star's right edge.
            val part = if (rtl) (star.right - x) / star.width else (x - star.left) / star.width
            if (part >= 1f) {
                value = index + 1f
            } else {
                if (part > 0f) value = index + part
                break
            }
        }
        // Rounded up to the step: 2.3 becomes 2.5 with half stars and 3 with whole stars; a touch
        // at 0 stays 0.
        if (starStep > 0f) value = ceil(value / starStep) * starStep
        return value.coerceIn(0f, starCount.toFloat())
    }

    private fun updateStars() {
        for (index in 0 until childCount) {
            val star = getChildAt(index) as ImageView
            val drawable = when {
                rating >= index + 1 -> starFill
                // Without a half drawable, a partly covered star is drawn full.
                rating > index -> starHalf ?: starFill
                else -> starEmpty
            }
            // Each star gets its own copy, since one drawable cannot be shown by several views.
            star.setImageDrawable(drawable?.constantState?.newDrawable(resources) ?: drawable)
        }
    }
}
