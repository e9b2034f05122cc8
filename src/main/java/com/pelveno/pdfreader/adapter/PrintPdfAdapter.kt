/*
 * Hands a list of bitmaps to the Android print framework as a document with one page per list
 * entry. onLayout runs first, keeps the chosen print attributes and reports the page count.
 * onWrite then builds a PrintedPdfDocument from those attributes, draws each bitmap scaled and
 * centred, and writes the result to the destination descriptor; a null bitmap still yields a blank
 * page.
 */
package com.pelveno.pdfreader.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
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

class PrintPdfAdapter(val activity: Activity, val fileName: String, val bitmaps: List<Bitmap?>) :
    PrintDocumentAdapter() {
    /**
     * onLayout sets this and onWrite reads it; onWrite does nothing while it is still null.
     */
    private var printAttributes: PrintAttributes? = null

    override fun onLayout(
        oldAttributes: PrintAttributes?, newAttributes: PrintAttributes?,
        cancellationSignal: CancellationSignal?, callback: LayoutResultCallback?, metadata: Bundle?
    ) {
        printAttributes = newAttributes

        // An empty file name falls back to a fixed placeholder for the print job's document name.
        val name = fileName.ifEmpty { "tempName" }
        val info = PrintDocumentInfo.Builder(name)
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(bitmaps.size)
            .build()
        // Passing true reports the layout as changed on every call, so the framework asks for a
        // new write after each attribute change.
        callback!!.onLayoutFinished(info, true)
    }

    override fun onWrite(
        pageRanges: Array<out PageRange>,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal,
        callback: WriteResultCallback
    ) {
        val attributes = printAttributes ?: return
        val document = PrintedPdfDocument(activity, attributes)
        try {
            for (i in bitmaps.indices) {
                // Cancellation is checked only before each page starts, so a page that is already
                // being drawn is finished first.
                if (cancellationSignal.isCanceled) {
                    callback.onWriteCancelled()
                    document.close()
                    return
                }

                val page = document.startPage(i)
                val canvas: Canvas = page.canvas
                val bmp = bitmaps[i]
                if (bmp != null) {
                    // Scale the bitmap to fit the page and center it
                    val scalex: Float = canvas.width.toFloat() / bmp.width
                    val scaley: Float = canvas.height.toFloat() / bmp.height
                    // Example: a 612x792 canvas and a 1224x1000 bitmap give scalex 0.5 and scaley
                    // 0.792, so scale is 0.5; the image becomes 612x500 with offset 0 and offsetY
                    // (792-500)/2 = 146.
                    val scale = min(scalex, scaley)
                    val imageWidth = bmp.width * scale
                    val offset = (canvas.width - imageWidth) / 2
                    val offsetY = (canvas.height - bmp.height * scale) / 2
                    canvas.drawBitmap(
                        bmp, null, RectF(offset, offsetY, imageWidth + offset, bmp.height * scale + offsetY), null
                    )
                }
                document.finishPage(page)
            }

            document.writeTo(FileOutputStream(destination.fileDescriptor))
            // The whole document is reported as written, whatever pageRanges asked for, because
            // every page was drawn.
            callback.onWriteFinished(arrayOf<PageRange>(PageRange.ALL_PAGES))
        } catch (e: IOException) {
            e.printStackTrace()
            callback.onWriteFailed(e.message)
        } finally {
            document.close()
        }
    }
}
