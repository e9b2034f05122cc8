/*
 * Robolectric tests of the scan flow: the main screen's scan button starts ScanPDFActivity, which
 * asks for the document scanner through an intent sender, and the test runs that scanner activity
 * itself and hands its result back. The scanner activity reads page images from the folder named
 * by a system property, so each test writes PNG pages there first, and the property is cleared
 * afterwards. The checks cover where the PDF is saved, that the reader opens it with from.scan,
 * and that the scanner's cache folder stays empty after a cancelled name or an empty scan.
 */
package com.pelveno.pdfreader.tools

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import com.google.mlkit.vision.documentscanner.GmsDocumentScanningStubActivity
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.TestDevice
import com.pelveno.pdfreader.lists.ShadowMediaScanner
import com.pelveno.pdfreader.ui.ScanPDFActivity
import com.pelveno.pdfreader.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboIntentSender
import java.io.File

/**
 * The main screen's scan button runs the document scanner (its stand-in takes the page
 * images from a folder), asks for a name and saves the scan as a PDF into the documents folder,
 * which the reader opens (from=from.scan) and the Home tab lists; cancelling the name or
 * scanning nothing leaves no file.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowMediaScanner::class])
class ScanTest {

    private lateinit var sdcard: File
    private lateinit var camera: File
    /**
     * A getter, so it uses the storage root of the current test.
     */
    private val documents get() = File(sdcard, "Documents/com.docuscanpdf.reader")
    /**
     * The scanner's output folder in the app cache; it must be empty after any scan that does not
     * end in a saved PDF.
     */
    private val scans get() = File(RuntimeEnvironment.getApplication().cacheDir, "mlkit_docscan_ui_client")

    @Before
    fun device() {
        sdcard = ToolsDevice.setUp()
        // A plain folder on the device storage; the scanner returns the page images it reads from
        // here.
        camera = File(sdcard, "camera").apply { mkdirs() }
        // Set for each test and cleared in @After, so the setting does not carry into other test
        // classes in the same JVM.
        System.setProperty(GmsDocumentScanningStubActivity.PAGES_DIR_PROPERTY, camera.path)
    }

    @After
    fun camera() {
        System.clearProperty(GmsDocumentScanningStubActivity.PAGES_DIR_PROPERTY)
    }

    @Test
    fun scanButtonSavesNamedPdfIntoDocuments() {
        // Two single-colour pages, so the saved PDF has the 2 pages that reader() waits for.
        page("page1.png", Color.RED)
        page("page2.png", Color.BLUE)
        // Another PDF gives startMain a name to wait for in the Home list before the scan.
        ToolsDevice.pdf(File(sdcard, "Download/other.pdf"), "other")
        val main = ToolsDevice.startMain("other.pdf")
        val scan = scanFrom(main)

        val rename = ToolsDevice.dialog(scan, "tag_rename_scan")
        ToolsDevice.type(rename, R.id.rename_edit_view, "my-scan")
        ToolsDevice.click(rename, R.id.ok_btn_view)

        val saved = File(documents, "my-scan.pdf")
        val reader = ToolsDevice.reader(scan, saved, 2)
        assertEquals("from.scan", reader.intent.getStringExtra("from"))
        // The scan screen finishes once it has handed the file to the reader.
        assertTrue(scan.isFinishing)
        TestDevice.waitFor("scan in the Home list") { "my-scan.pdf" in ToolsDevice.homeNames(main) }
    }

    @Test
    fun cancelledNameOrNoImagesWriteNothing() {
        page("page1.png", Color.RED)
        // With no names startMain waits for nothing, since containsAll of an empty list is true.
        val main = ToolsDevice.startMain()
        val scan = scanFrom(main)
        // Cancelling the name dialog ends the scan screen and must leave no cached scan output.
        ToolsDevice.click(ToolsDevice.dialog(scan, "tag_rename_scan"), R.id.cancel_btn_view)
        assertTrue(scan.isFinishing)
        // list() gives null when the folder does not exist; orEmpty treats that as empty.
        assertEquals(emptyList<String>(), scans.list()?.toList().orEmpty())

        // With its only page deleted, the scanner returns no images, so no name is asked for.
        File(camera, "page1.png").delete()
        val empty = scanFrom(main)
        assertTrue(empty.isFinishing)
        assertNull(empty.supportFragmentManager.findFragmentByTag("tag_rename_scan"))
        assertEquals(emptyList<String>(), scans.list()?.toList().orEmpty())
        // The documents folder may be missing or empty; either way nothing was saved.
        assertTrue(!documents.exists() || documents.list()!!.isEmpty())
    }

    private fun page(name: String, color: Int) {
        // A 300 by 400 bitmap of one colour, written as lossless PNG.
        val bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        File(camera, name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Taps the scan button and runs the scanner as the system does: the recorded intent sender is
     * the scanner's pending intent; its activity runs and its result goes back to the scan screen.
     */
    private fun scanFrom(main: MainActivity): ScanPDFActivity {
        val button = main.findViewById<View>(R.id.ivScan)
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        val scan = ToolsDevice.follow(main, ScanPDFActivity::class.java)
        // The scan screen starts the scanner through an intent sender for a result; the shadow
        // records that request along with its request code.
        val request = shadowOf(scan).lastIntentSenderRequest
        // The pending intent behind the sender holds the intent that launches the scanner
        // activity.
        val scanner = shadowOf((request.intentSender as RoboIntentSender).pendingIntent).savedIntent
        // Pops the recorded started activity, so later reads of this queue on the scan screen see
        // only what comes after the scan.
        shadowOf(scan).nextStartedActivity
        // Only create() runs: the scanner activity does its work and finishes in onCreate, which
        // the next line checks.
        val camera = Robolectric.buildActivity(GmsDocumentScanningStubActivity::class.java, scanner).create().get()
        assertTrue(camera.isFinishing)
        // Delivers the scanner's result code and data to the scan screen under the original
        // request code, as the system would.
        shadowOf(scan).callOnActivityResult(request.requestCode, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        // Either outcome ends the wait: a finishing screen, when nothing was scanned, or a
        // fragment such as the name dialog.
        TestDevice.waitFor("scan result handled") { scan.isFinishing || scan.supportFragmentManager.fragments.isNotEmpty() }
        return scan
    }
}
