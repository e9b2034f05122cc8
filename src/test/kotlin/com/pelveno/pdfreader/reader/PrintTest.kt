/*
 * Opens a three-page PDF in the reader, chooses Print from its More menu, and then plays the print
 * system's part by hand. The adapter the app handed to PrintManager is laid out on A4 at 300 dpi
 * with no margins and must report three pages. It must then write a three-page PDF to an open
 * destination and report a failure when the destination is read-only. Two shadows make this
 * possible: PrintJobs records each adapter passed to print, and PdfPagesOnBitmaps replaces
 * PdfDocument's writer. With it, pages drawn on canvases become image pages in a real PDF that
 * pdfbox can count.
 */
package com.pelveno.pdfreader.reader

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintJob
import android.print.PrintManager
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.actions.HomeScreen
import com.pelveno.pdfreader.common.PDFFunctionID
import com.pelveno.pdfreader.item.ToolsItem
import com.pelveno.pdfreader.lists.DeviceMediaStore
import com.pelveno.pdfreader.lists.ListsDevice
import com.pelveno.pdfreader.lists.ShadowMediaScanner
import com.pelveno.pdfreader.ui.pdf.PDFReaderActivity
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.io.OutputStream

/**
 * The reader's More → Print hands the rendered pages to a print job, whose adapter
 * writes them as a document when the print system drives it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowMediaScanner::class, PrintJobs::class, PdfPagesOnBitmaps::class])
class PrintTest {

    @Test
    fun morePrintStartsAJobThatWritesEveryPage() {
        val sdcard = ListsDevice.setUp(allFilesAccess = true)
        DeviceMediaStore.put(Reader.pdf(File(sdcard, "Download/three.pdf"), "First page", "Second page", "Third page"))
        val main = ListsDevice.startMain()
        Reader.tapInHomeList(main, "three.pdf")
        val reader = Reader.loaded(Reader.follow(main, PDFReaderActivity::class.java).get())
        Reader.closeEditGuide(reader)

        reader.findViewById<View>(R.id.title_parent).findViewById<View>(R.id.right_icon_view).performClick()
        ListsDevice.idle()
        val menu = (reader.supportFragmentManager.findFragmentByTag("tag_details_more_menu") as DialogFragment)
            .requireDialog().findViewById<RecyclerView>(R.id.more_menu_list)
        // Picks the menu entry by its ToolsItem's print function id, so its position in the menu
        // does not matter.
        HomeScreen.tap<ToolsItem>(menu) { it.functionId == PDFFunctionID.PDF_PRINT }

        // single() fails unless exactly one adapter was recorded by PrintJobs.
        val adapter = PrintJobs.started.single()
        val attributes = PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
            .setResolution(PrintAttributes.Resolution("r", "r", 300, 300)).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build()
        var info: PrintDocumentInfo? = null
        // Old attributes are null, as on a first layout; the callback captures the document info
        // for the check below.
        adapter.onLayout(null, attributes, CancellationSignal(), object : PrintDocumentAdapter.LayoutResultCallback() {
            override fun onLayoutFinished(documentInfo: PrintDocumentInfo, changed: Boolean) { info = documentInfo }
        }, null)
        // A page count of 3 shows that the layout counted every page of the file.
        assertEquals(3, info?.pageCount)
        val out = File(sdcard, "printed.pdf")
        var written = false
        // As the print system does, the destination is handed over open; the adapter's writer closes it.
        val destination = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_CREATE)
        adapter.onWrite(arrayOf(PageRange.ALL_PAGES), destination, CancellationSignal(), object : PrintDocumentAdapter.WriteResultCallback() {
            override fun onWriteFinished(pages: Array<out PageRange>) { written = true }
        })
        assertTrue(written)
        // Read back with pdfbox, the output must have one page per source page.
        assertEquals(3, PDDocument.load(out).use { it.numberOfPages })

        // A destination that takes no bytes, as when the print system's storage is full: it is told.
        var failure: CharSequence? = null
        adapter.onWrite(arrayOf(PageRange.ALL_PAGES), ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_ONLY), CancellationSignal(), object : PrintDocumentAdapter.WriteResultCallback() {
            // A null message is turned into "" so that a failure without text still counts as
            // reported.
            override fun onWriteFailed(error: CharSequence?) { failure = error ?: "" }
        })
        assertNotNull("write failure reported", failure)
    }
}

/** The system's print service, which Robolectric lacks: a job started through PrintManager is kept. */
@Implements(PrintManager::class)
class PrintJobs {
    @Implementation
    fun print(printJobName: String, documentAdapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
        started += documentAdapter
        return null
    }

    companion object {
        /**
         * Kept in the companion, so it gathers the adapter from every print call and the test
         * reads them afterwards.
         */
        val started = mutableListOf<PrintDocumentAdapter>()
    }
}

/**
 * The device's PDF writer behind PdfDocument (native, which Robolectric lacks): each page is drawn
 * on a bitmap, and the finished pages are written as a PDF of images with pdfbox.
 */
@Implements(PdfDocument::class)
class PdfPagesOnBitmaps {
    /**
     * The bitmap of the page being drawn; startPage sets it and finishPage adds it to finished.
     */
    private var current: Bitmap? = null
    /**
     * Bitmaps in the order their pages were finished; writeTo turns each one into a PDF page.
     */
    private val finished = mutableListOf<Bitmap>()

    @Implementation
    fun startPage(pageInfo: PdfDocument.PageInfo): PdfDocument.Page {
        // The page's width and height are used directly as pixel sizes, one pixel per unit.
        val bitmap = Bitmap.createBitmap(pageInfo.pageWidth, pageInfo.pageHeight, Bitmap.Config.ARGB_8888).also { current = it }
        // PdfDocument.Page's (Canvas, PageInfo) constructor is not public, so it is called by
        // reflection, giving the app a canvas that draws into the bitmap.
        return PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
            .apply { isAccessible = true }.newInstance(Canvas(bitmap), pageInfo)
    }

    @Implementation
    fun finishPage(page: PdfDocument.Page) {
        // Depends on startPage having set current; calling finishPage first fails on `!!`.
        finished += current!!
    }

    @Implementation
    fun writeTo(out: OutputStream) = PDDocument().use { doc ->
        for (bitmap in finished) {
            // Each PDF page takes its bitmap's size, so a 595 × 842 bitmap gives a 595 × 842 point
            // page.
            val page = PDPage(PDRectangle(bitmap.width.toFloat(), bitmap.height.toFloat())).also { doc.addPage(it) }
            // The image is drawn at the origin at its own size, so it fills the page.
            PDPageContentStream(doc, page).use { it.drawImage(LosslessFactory.createFromImage(doc, bitmap), 0f, 0f) }
        }
        doc.save(out)
    }

    @Implementation
    fun close() {}
}
