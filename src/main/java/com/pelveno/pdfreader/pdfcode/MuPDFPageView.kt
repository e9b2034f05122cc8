/*
 * Renders and edits one page of a MuPDF document. setPage loads the page's size and annotations
 * and starts a render. Renders run on one shared background thread and are handed back to the main
 * thread, where a generation counter drops any result that has gone stale. Selections, ink strokes
 * and annotations are kept in page coordinates and mapped to view coordinates through scale,
 * pageLeft and pageTop each time the page is drawn or touched. Edits are written through the core,
 * after which the page reloads its annotations, renders again and reports the change.
 */
package com.pelveno.pdfreader.pdfcode

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import com.artifex.mupdfdemo.Annotation
import com.artifex.mupdfdemo.MuPDFCore
import com.artifex.mupdfdemo.TextWord
import java.util.concurrent.Executors
import kotlin.math.max
import kotlin.math.min
import pdfview.HitType
import pdfview.MuPDFView
import pdfview.OnPdfDrawListener

/**
 * Shows one page of [core], fitted into the view and drawn off the main thread. Depending on [mode]
 * a drag selects text (words touched by the dragged rectangle) or draws ink strokes; markup and ink
 * are written into the page through the core.
 */
@SuppressLint("ViewConstructor")
class MuPDFPageView(
    context: Context,
    private val core: MuPDFCore,
    private val onPageEvent: (PageEvent) -> Unit
) : View(context), MuPDFView {

    var mode = MuPDFReaderView.Mode.Viewing
    var drawListener: OnPdfDrawListener? = null

    private var page = -1
    private var pageSize = PointF()
    private var scale = 1f
    private var pageLeft = 0f
    private var pageTop = 0f
    private var bitmap: Bitmap? = null
    /**
     * Counts page changes and render requests. A finished render is kept only if no later request
     * or page change has happened since it started.
     */
    private var renderGeneration = 0

    // Page coordinates (see MuPDFCore).
    private var selectionStart: PointF? = null
    private val selectedLines = mutableListOf<RectF>()
    private var selectedText = ""
    private val strokes = mutableListOf<MutableList<PointF>>()
    private var annotations: Array<Annotation> = emptyArray()
    private var textLines: Array<Array<TextWord>>? = null
    private var selectedAnnotation: Annotation? = null

    private val pagePaint = Paint().apply { color = Color.WHITE }
    private val selectionPaint = Paint().apply { color = 0x553F88FF }
    private val annotationPaint = Paint().apply {
        color = 0xFF3F88FF.toInt()
        style = Paint.Style.STROKE
        strokeWidth = 3f
    }
    private val inkPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.RED
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    fun setPage(page: Int) {
        this.page = page
        // Incrementing the generation here makes any render still running for the previous page
        // recycle its bitmap instead of showing it.
        renderGeneration++
        pageSize = core.getPageSize(page)
        selectedLines.clear()
        selectedText = ""
        strokes.clear()
        selectedAnnotation = null
        // The text lines are cached per page, so the cache is cleared along with everything else
        // that belonged to the old page.
        textLines = null
        bitmap?.recycle()
        bitmap = null
        annotations = core.getAnnotations(page)
        render()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        render()
    }

    private fun render() {
        if (page < 0 || width == 0 || height == 0) return
        // The page is scaled to fit while keeping its aspect ratio, then centered. For example, a
        // 600 by 800 page in a 300 by 300 view gives scale 0.375, a 225 by 300 bitmap, pageLeft
        // 37.5 and pageTop 0.
        scale = min(width / pageSize.x, height / pageSize.y)
        // max keeps each side at least 1 px, since a bitmap with a zero-sized side cannot be
        // created.
        val w = max(1, (pageSize.x * scale).toInt())
        val h = max(1, (pageSize.y * scale).toInt())
        pageLeft = (width - w) / 2f
        pageTop = (height - h) / 2f
        // The generation and page index are captured before the task is queued, so the background
        // task works on fixed values even if the view changes while it waits.
        val generation = ++renderGeneration
        val index = page
        // The renderer is a single thread shared by all page views, so page renders run one after
        // another in submission order.
        renderer.execute {
            val drawn = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            core.updatePage(drawn, index, w, h, 0, 0, w, h, core.newCookie)
            // post returns the result to the main thread, where bitmap is read and written. If a
            // newer render or page change happened meanwhile, the result is stale and is recycled
            // at once.
            post {
                if (generation == renderGeneration) {
                    bitmap?.recycle()
                    bitmap = drawn
                    invalidate()
                } else {
                    drawn.recycle()
                }
            }
        }
        // Invalidating now shows the white placeholder (or the previous bitmap at the new offsets)
        // until the render arrives.
        invalidate()
    }

    private fun toView(rect: RectF) = RectF(
        pageLeft + rect.left * scale, pageTop + rect.top * scale,
        pageLeft + rect.right * scale, pageTop + rect.bottom * scale
    )

    override fun onDraw(canvas: Canvas) {
        if (page < 0) return
        val shown = bitmap
        if (shown != null) {
            canvas.drawBitmap(shown, pageLeft, pageTop, null)
        } else {
            // Because the page is centered, width minus pageLeft is the page's right edge and
            // height minus pageTop its bottom edge, so the placeholder covers exactly the fitted
            // page area.
            canvas.drawRect(pageLeft, pageTop, width - pageLeft, height - pageTop, pagePaint)
        }
        selectedLines.forEach { canvas.drawRect(toView(it), selectionPaint) }
        selectedAnnotation?.let { canvas.drawRect(toView(it), annotationPaint) }
        // The ink width is 2 page units scaled to the view, so strokes keep their thickness
        // relative to the page at any view size.
        inkPaint.strokeWidth = 2f * scale
        strokes.forEach { stroke ->
            val path = Path()
            stroke.forEachIndexed { i, p ->
                val x = pageLeft + p.x * scale
                val y = pageTop + p.y * scale
                if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
            }
            canvas.drawPath(path, inkPaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While viewing, touches go to the reader view (taps, page flings).
        if (mode == MuPDFReaderView.Mode.Viewing || page < 0) return false
        // Touches are turned into page coordinates, the inverse of toView: with scale 0.375 and
        // pageLeft 37.5, a touch at x 75 maps to page x 100.
        val x = (event.x - pageLeft) / scale
        val y = (event.y - pageTop) / scale
        if (mode == MuPDFReaderView.Mode.Selecting) {
            // Only ACTION_DOWN sets the anchor. Each later event selects again from that anchor to
            // the current point, so the selection follows the finger.
            if (event.actionMasked == MotionEvent.ACTION_DOWN) selectionStart = PointF(x, y)
            selectionStart?.let { selectText(it.x, it.y, x, y) }
        } else {
            // Every mode other than Viewing and Selecting draws ink. Each ACTION_DOWN starts a new
            // stroke, and later points go to the last stroke.
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    strokes.add(mutableListOf(PointF(x, y)))
                    drawListener?.onDrawStart()
                }

                // Only the event's current point is added; historical points batched into the same
                // move event are not used.
                MotionEvent.ACTION_MOVE -> strokes.lastOrNull()?.add(PointF(x, y))
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    strokes.lastOrNull()?.add(PointF(x, y))
                    drawListener?.onDrawEnd()
                }
            }
        }
        invalidate()
        return true
    }

    /** Selects the words touched by the rectangle between the two points, line by line. */
    private fun selectText(x0: Float, y0: Float, x1: Float, y1: Float) {
        val area = RectF(min(x0, x1), min(y0, y1), max(x0, x1), max(y0, y1))
        selectedLines.clear()
        val text = StringBuilder()
        // The page's text lines are fetched from the core on the first selection and reused until
        // setPage clears them.
        val lines = textLines ?: core.textLines(page).also { textLines = it }
        lines.forEach { line ->
            val words = line.filter { RectF.intersects(it, area) }
            if (words.isNotEmpty()) {
                // Each line's highlight is the union of its selected words, so the gaps between
                // those words are highlighted too.
                val lineRect = RectF(words[0])
                words.forEach { lineRect.union(it) }
                selectedLines.add(lineRect)
                if (text.isNotEmpty()) text.append('\n')
                // Words in a line are joined with spaces and lines with newlines, which is the
                // text copySelection puts on the clipboard.
                text.append(words.joinToString(" ") { it.text })
            }
        }
        selectedText = text.toString()
        // The event is sent only when at least one word was hit, and it fires again on every touch
        // event that changes the selection.
        if (selectedLines.isNotEmpty()) onPageEvent(PageEvent(page, PageEvent.Type.TextSelected))
    }

    /** A tap at view coordinates: selects the annotation under it, if any. */
    fun passClickEvent(x: Float, y: Float): HitType {
        val px = (x - pageLeft) / scale
        val py = (y - pageTop) / scale
        // When annotations overlap, the one latest in the array that contains the point is chosen.
        // A miss clears any earlier selection.
        selectedAnnotation = annotations.lastOrNull { it.contains(px, py) }
        invalidate()
        return if (selectedAnnotation != null) HitType.Annotation else HitType.Nothing
    }

    private fun pageChanged() {
        // The annotations are reloaded and the page is rendered again, so the overlay and the
        // bitmap both reflect the edit just written through the core.
        annotations = core.getAnnotations(page)
        render()
        onPageEvent(PageEvent(page, PageEvent.Type.AnnotationChanged))
    }

    override fun deselectText() {
        selectionStart = null
        selectedLines.clear()
        selectedText = ""
        invalidate()
    }

    override fun copySelection(): Boolean {
        // With nothing selected the clipboard is left untouched, and false tells the caller
        // nothing was copied.
        if (selectedText.isEmpty()) return false
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", selectedText))
        deselectText()
        return true
    }

    override fun markupSelection(type: Annotation.Type) {
        if (selectedLines.isEmpty()) return
        // Each selected line's rectangle, in page coordinates, is passed as one area of the
        // markup.
        core.addMarkupAnnotation(page, selectedLines.toTypedArray(), type)
        deselectText()
        pageChanged()
    }

    override fun saveDraw() {
        if (strokes.isEmpty()) return
        // Each stroke becomes one point array in page coordinates. The strokes are cleared before
        // the re-render, so the ink is then drawn from the page bitmap rather than from this
        // overlay.
        core.addInkAnnotation(page, strokes.map { it.toTypedArray() }.toTypedArray())
        strokes.clear()
        pageChanged()
    }

    override fun deselectAnnotation() {
        selectedAnnotation = null
        invalidate()
    }

    override fun deleteSelectedAnnotation() {
        // Nothing happens when no annotation is selected; the selection is cleared before
        // deleting, so the outline is not drawn over the re-rendered page.
        val annotation = selectedAnnotation ?: return
        selectedAnnotation = null
        core.deleteAnnotation(page, annotation)
        pageChanged()
    }

    /** This reader has no search, so no search results are shown on the page. */
    override fun cancelSearch() {}

    override fun releaseResources() {
        // Bumping the generation makes any render still in flight recycle its bitmap when it
        // arrives, rather than installing it on a released view.
        renderGeneration++
        bitmap?.recycle()
        bitmap = null
    }

    companion object {
        /** Pages are drawn one after another, off the main thread. */
        private val renderer = Executors.newSingleThreadExecutor()
    }
}
