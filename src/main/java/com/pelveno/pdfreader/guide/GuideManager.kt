/*
 * Builds and shows a guide overlay. The builder collects settings and components, and build copies
 * them into a Guide. show measures the target's position relative to the window's decor view and
 * adds a full-window MaskView there. MaskView paints the dimming with a hole around the target and
 * lays each component out against that hole. dismiss removes the overlay and tells the listener;
 * it can be called more than once.
 */
package com.pelveno.pdfreader.guide

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Builds a guide over an activity: the window is dimmed except around the target view, an optional
 * background view is laid over the whole window (above the dimming, under the components), and the
 * added components are placed around the target. A tap on the target closes the guide; a tap
 * elsewhere closes it only when it is cancelable.
 */
class GuideManager {

    interface OnGuideListener {
        fun onShown()

        fun onDismiss()
    }

    private var targetView: View? = null
    /**
     * The default dimming alpha is 150 out of 255.
     */
    private var alpha = 150
    private var padding = 0
    private var offset = 0
    private var listener: OnGuideListener? = null
    private val components = mutableListOf<Component>()

    fun setTargetView(view: View) = apply { targetView = view }

    /** Alpha of the dimming, 0..255. */
    fun setAlpha(alpha: Int) = apply { this.alpha = alpha }

    /** Space left undimmed around the target, in px. */
    fun setPadding(padding: Int) = apply { this.padding = padding }

    /** Distance of the components from the target's side, in px (negative: closer). */
    fun setOffset(offset: Int) = apply { this.offset = offset }

    fun setListener(listener: OnGuideListener) = apply { this.listener = listener }

    fun addComponent(component: Component) = apply { components.add(component) }

    /**
     * toList copies the components, so components added to the builder later do not reach a Guide
     * that is already built.
     */
    fun build() = Guide(targetView, alpha, padding, offset, listener, components.toList())

    class Guide(
        private val target: View?,
        private val alpha: Int,
        private val padding: Int,
        private val offset: Int,
        private val listener: OnGuideListener?,
        private val components: List<Component>
    ) {
        private var cancelable = true
        private var mask: MaskView? = null

        fun setCancelable(cancelable: Boolean) {
            this.cancelable = cancelable
        }

        @SuppressLint("ClickableViewAccessibility")
        fun show(activity: Activity, background: View? = null) {
            // The overlay is added to the decor view, so it covers the whole window, including the
            // system bar areas that the decor view spans.
            val root = activity.window.decorView as ViewGroup
            val hole = RectF()
            // The target's window position minus the decor view's window position gives the
            // target's position inside the overlay. For example, a target at (40, 300) and a root
            // at (0, 0) give a hole whose top-left is (40, 300) before padding. With no target,
            // the hole stays an empty rectangle.
            target?.let {
                val inTarget = IntArray(2).also { l -> it.getLocationInWindow(l) }
                val inRoot = IntArray(2).also { l -> root.getLocationInWindow(l) }
                val left = (inTarget[0] - inRoot[0]).toFloat()
                val top = (inTarget[1] - inRoot[1]).toFloat()
                // padding widens the hole on all four sides. For example, a 100 by 50 target with
                // padding 8 leaves a 116 by 66 undimmed area.
                hole.set(left - padding, top - padding, left + it.width + padding, top + it.height + padding)
            }
            val view = MaskView(activity, hole, alpha, offset)
            // The background is added before the components, so it is drawn above the dimming but
            // below every component. It is not in MaskView's placed map, so FrameLayout lays it
            // out over the whole overlay.
            background?.let { view.addView(it, FrameLayout.LayoutParams(-1, -1)) }
            val inflater = LayoutInflater.from(activity)
            // Each component's view is inflated now and remembered together with its component, so
            // onLayout can place it.
            components.forEach { view.addComponent(it.getView(inflater), it) }
            // Every touch is consumed, so nothing under the overlay receives input. The guide
            // closes on ACTION_UP when it is cancelable or the touch falls inside the hole; an
            // empty hole contains no point, so a guide without a target closes only when it is
            // cancelable.
            view.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP && (cancelable || hole.contains(event.x, event.y))) dismiss()
                true
            }
            root.addView(view, ViewGroup.LayoutParams(-1, -1))
            mask = view
            listener?.onShown()
        }

        fun dismiss() {
            // mask is cleared before the view is removed, so a second dismiss returns here and
            // does not call onDismiss again.
            val view = mask ?: return
            mask = null
            (view.parent as? ViewGroup)?.removeView(view)
            listener?.onDismiss()
        }
    }

    /** Draws the dimming with the hole and lays the components out around it. */
    private class MaskView(context: Context, private val hole: RectF, alpha: Int, private val offset: Int) :
        FrameLayout(context) {

        private val placed = mutableMapOf<View, Component>()
        /**
         * The paint's alpha is the dimming strength passed from the builder, applied to plain
         * black.
         */
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(alpha, 0, 0, 0) }

        init {
            // FrameLayout skips its own onDraw unless this is turned off, and then the dimming
            // would never be painted.
            setWillNotDraw(false)
        }

        fun addComponent(view: View, component: Component) {
            placed[view] = component
            addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }

        override fun onDraw(canvas: Canvas) {
            val path = Path().apply {
                // With even-odd fill, the hole is covered twice (once by the full rectangle and
                // once by itself) and is therefore left unpainted, while the rest of the view is
                // dimmed.
                fillType = Path.FillType.EVEN_ODD
                addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
                addRect(hole, Path.Direction.CW)
            }
            canvas.drawPath(path, paint)
        }

        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            // FrameLayout first lays out every child, which places the background. Each component
            // is then laid out again below at a position worked out from the hole, using the size
            // FrameLayout measured for it with WRAP_CONTENT.
            super.onLayout(changed, left, top, right, bottom)
            placed.forEach { (view, component) ->
                val w = view.measuredWidth.toFloat()
                val h = view.measuredHeight.toFloat()
                // The fit position sets where the component sits along the side of the hole it is
                // anchored to. For example, with a hole from x 100 to 300 and a 50 px wide view,
                // FIT_START gives 100, FIT_END gives 250, and FIT_CENTER or any other value gives
                // 175.
                val alongX = when (component.getFitPosition()) {
                    Component.FIT_START -> hole.left
                    Component.FIT_END -> hole.right - w
                    else -> hole.centerX() - w / 2
                }
                val alongY = when (component.getFitPosition()) {
                    Component.FIT_START -> hole.top
                    Component.FIT_END -> hole.bottom - h
                    else -> hole.centerY() - h / 2
                }
                // The anchor moves the view off the hole's side by offset: LEFT and TOP also
                // subtract the view's own width or height, so its far edge sits offset px from the
                // hole. For example, ANCHOR_TOP with a hole top of 300, offset 10 and height 40
                // gives y 250. ANCHOR_OVER and any unknown anchor center the view on the hole and
                // ignore offset.
                val (x, y) = when (component.getAnchor()) {
                    Component.ANCHOR_LEFT -> hole.left - offset - w to alongY
                    Component.ANCHOR_TOP -> alongX to hole.top - offset - h
                    Component.ANCHOR_RIGHT -> hole.right + offset to alongY
                    Component.ANCHOR_BOTTOM -> alongX to hole.bottom + offset
                    else -> hole.centerX() - w / 2 to hole.centerY() - h / 2
                }
                // The component's own offsets are added last. The sum is truncated to whole
                // pixels, and the measured size is kept.
                val l = (x + component.getXOffset()).toInt()
                val t = (y + component.getYOffset()).toInt()
                view.layout(l, t, l + w.toInt(), t + h.toInt())
            }
        }
    }
}
