package com.pelveno.pdfreader.pdfcode

import android.content.Context
import android.util.AttributeSet
import android.view.View
import pdfview.OnPdfDrawListener
import pdfview.ReaderListener

/**
 * The reader's pager of MuPDF page views. In [Mode.Viewing] a tap is passed to the page (annotation
 * hit) and reported, and flings turn pages; in [Mode.Selecting] a drag selects text, in
 * [Mode.Drawing] it draws ink on the shown page.
 */
class MuPDFReaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ReaderView(context, attrs) {

    enum class Mode { Viewing, Selecting, Drawing }

    private var currentMode = Mode.Viewing
    private var listener: ReaderListener? = null
    private var drawListener: OnPdfDrawListener? = null

    fun setListener(listener: ReaderListener) {
        this.listener = listener
    }

    fun setOnPdfDrawListener(listener: OnPdfDrawListener) {
        drawListener = listener
        // Every child is a MuPDFPageView; views created later get the listener through
        // onChildSetup.
        applyToChildren { (it as MuPDFPageView).drawListener = listener }
    }

    fun setMode(mode: Mode) {
        currentMode = mode
        // Only reaches views attached now; onChildSetup gives the same mode to views the adapter
        // creates later.
        applyToChildren { (it as MuPDFPageView).mode = mode }
    }

    override fun onChildSetup(view: View) {
        (view as MuPDFPageView).mode = currentMode
        view.drawListener = drawListener
    }

    override fun onMoveToChild(index: Int) {
        listener?.onPageChanged(index)
    }

    override fun onTapUp(x: Float, y: Float) {
        // Taps act only while viewing; in the other modes a touch selects text or draws.
        if (currentMode != Mode.Viewing) return
        val page = displayedView as? MuPDFPageView ?: return
        // Tap coordinates are this view's; passClickEvent expects the page view's own.
        listener?.onHit(page.passClickEvent(x - page.left, y - page.top))
        listener?.onTap()
    }

    override fun onMoving() {
        listener?.onMotion()
    }
}
