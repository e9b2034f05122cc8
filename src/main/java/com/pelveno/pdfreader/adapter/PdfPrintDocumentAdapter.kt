/*
 * Prints a list of in-memory bitmaps through the Android print framework, one bitmap per PDF page.
 * The framework calls onLayout first, which stores the chosen print attributes in printAttributes
 * and reports a page count equal to the bitmap count. onWrite then reads those attributes to build
 * a PrintedPdfDocument, draws each bitmap scaled to fit and centered on its page, and streams the
 * result to the destination descriptor.
 */
package com.pelveno.pdfreader.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.pdf.PrintedPdfDocument

import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.min

class PdfPrintDocumentAdapter(
    private val activity: Activity, private val fileName: String, private val bitmaps: List<Bitmap>
) : PrintDocumentAdapter() {
    /**
     * Set by onLayout and read by onWrite; while it is null, onWrite returns without drawing
     * anything or calling the callback.
     */
    private var printAttributes: PrintAttributes? = null

    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes?,
        cancellationSignal: CancellationSignal?,
        callback: LayoutResultCallback?,
        extras: Bundle?
    ) {
        printAttributes = newAttributes

        val title = fileName.ifEmpty { "tempName" }
        val pdi = PrintDocumentInfo.Builder(title).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(bitmaps.size).build()
        // contentChanged is always reported as true, and layout finishes at once without checking
        // the cancellation signal.
        callback!!.onLayoutFinished(pdi, true)
    }

    override fun onWrite(
        pages: Array<out PageRange>,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal,
        callback: WriteResultCallback
    ) {
        printAttributes?.let { attrs ->
            val pdfDocument = PrintedPdfDocument(activity, attrs)
            try {
                // Every bitmap is written whatever the pages argument asks for, and success always
                // reports ALL_PAGES; cancellation is checked before each page is started.
                for (i in bitmaps.indices) {
                    if (cancellationSignal.isCanceled) {
                        callback.onWriteCancelled()
                        pdfDocument.close()
                        return
                    }

                    val page = pdfDocument.startPage(i)
                    val canvas = page.canvas
                    val bitmap = bitmaps[i]
                    if (bitmap != null) {
                        // Fit the bitmap into the page and center it
                        val scaleX = canvas.width.toFloat() / bitmap.width
                        val scaleY = canvas.height.toFloat() / bitmap.height
                        // The smaller ratio keeps the whole image on the page; for example, a
                        // 1190x842 bitmap on a 595x842 canvas gets scale 0.5, is drawn at 595x421,
                        // and lands at dx 0, dy 210.5.
                        val scale = min(scaleX, scaleY)
                        val dx = (canvas.width - (bitmap.width * scale)) / 2
                        val dy = (canvas.height - (bitmap.height * scale)) / 2

                        canvas.drawBitmap(bitmap, null, RectF(dx, dy, dx + (bitmap.width * scale), dy + (bitmap.height * scale)), null)
                    }
                    pdfDocument.finishPage(page)
                }

                pdfDocument.writeTo(FileOutputStream(destination.fileDescriptor))
                callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
            } catch (e: IOException) {
                e.printStackTrace()
                callback.onWriteFailed(e.toString())
            } finally {
                pdfDocument.close()
            }
        }
    }
}
