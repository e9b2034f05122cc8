package com.pelveno.pdfreader.pdfcode

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.Adapter
import android.widget.AdapterView
import kotlin.math.abs

/**
 * Pager over an adapter's views: one view (page) is shown at a time, filling this view. A fling along
 * the scrolling direction moves to the next or previous page; touches the shown view does not take
 * (see MuPDFPageView) come here.
 */
open class ReaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AdapterView<Adapter>(context, attrs) {

    private var pageAdapter: Adapter? = null
    private var current = 0
    private var currentView: View? = null
    private var horizontalScrolling = true

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onTapUp(e.x, e.y)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            onMoving()
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // Velocity along the scrolling direction counts as the page turn; the other axis only
            // decides whether the fling is clear.
            val along = if (horizontalScrolling) velocityX else velocityY
            val across = if (horizontalScrolling) velocityY else velocityX
            // Diagonal flings turn a page only when mostly along the scrolling direction.
            if (abs(along) > abs(across)) {
                // Negative velocity (finger moving left or up) goes to the next page; indices out
                // of range are clamped.
                setDisplayedViewIndex(if (along < 0) current + 1 else current - 1)
            }
            return true
        }
    })

    val displayedViewIndex: Int
        get() = current

    val displayedView: View?
        get() = currentView

    override fun getAdapter(): Adapter? = pageAdapter

    override fun setAdapter(adapter: Adapter?) {
        pageAdapter = adapter
        // A new adapter always starts at the first page; the old view is offered to it for reuse.
        current = 0
        showCurrent(currentView)
    }

    override fun getSelectedView(): View? = currentView

    override fun setSelection(position: Int) = setDisplayedViewIndex(position)

    fun setHorizontalScrolling(horizontal: Boolean) {
        horizontalScrolling = horizontal
    }

    fun setDisplayedViewIndex(index: Int) {
        val count = pageAdapter?.count ?: 0
        if (count == 0) return
        // For 10 pages, index 12 shows page 9 and -1 shows page 0.
        val target = index.coerceIn(0, count - 1)
        // Nothing to do when that page is already shown; without a view yet it is still created.
        if (target == current && currentView != null) return
        current = target
        // The shown view is passed as the convert view so the adapter may reuse it for the new
        // page.
        showCurrent(currentView)
        onMoveToChild(target)
    }

    /**
     * Lays the shown page out again from a new view, e.g. after the size changed. Reflow is not
     * offered by this renderer.
     */
    fun refresh(reflow: Boolean) {
        // Passing no convert view makes the adapter build a new view; reflow is ignored.
        showCurrent(null)
    }

    fun applyToChildren(mapper: (View) -> Unit) {
        for (i in 0 until childCount) mapper(getChildAt(i))
    }

    private fun showCurrent(convertView: View?) {
        // Only one child exists at a time: the shown page.
        currentView?.let { removeViewInLayout(it) }
        currentView = null
        val adapter = pageAdapter
        if (adapter != null && adapter.count > 0) {
            val view = adapter.getView(current, convertView, this)
            onChildSetup(view)
            // Added in layout without a layout pass per add; requestLayout below runs one for the
            // whole change.
            addViewInLayout(view, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true)
            currentView = view
        }
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The page view always gets exactly this view's size.
        currentView?.measure(
            MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        currentView?.layout(0, 0, right - left, bottom - top)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        // Always consumed, so the detector keeps receiving the rest of the gesture.
        return true
    }

    /** A view was taken from the adapter and is about to be shown. */
    protected open fun onChildSetup(view: View) {}

    /** The shown page changed to [index]. */
    protected open fun onMoveToChild(index: Int) {}

    protected open fun onTapUp(x: Float, y: Float) {}

    protected open fun onMoving() {}
}
