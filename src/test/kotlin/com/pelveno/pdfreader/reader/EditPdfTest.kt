/*
 * Before each test, opens a one-line PDF from the Home list in the reader, closes the first-use
 * edit guide and enters edit mode. One test highlights the line, draws an ink stroke below it and
 * saves. It then reads the file back with pdfbox to check the annotation types and the highlight's
 * position, and waits for the Home row to show today's date. The other test highlights, discards
 * at the save prompt, closes the reader and finds the bytes on disk unchanged. The date check
 * depends on setup backdating the file.
 */
package com.pelveno.pdfreader.reader

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.lists.DeviceMediaStore
import com.pelveno.pdfreader.lists.ListsDevice
import com.pelveno.pdfreader.lists.ShadowMediaScanner
import com.pelveno.pdfreader.ui.main.MainActivity
import com.pelveno.pdfreader.ui.pdf.PDFReaderActivity
import com.tom_roush.pdfbox.pdmodel.PDDocument
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * In the reader, a highlight over a selected line and an ink stroke are saved into the
 * PDF; choosing not to save leaves the file as it was.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowMediaScanner::class])
class EditPdfTest {

    private lateinit var file: File
    private lateinit var main: MainActivity
    private lateinit var reader: PDFReaderActivity

    @Before
    fun openInReader() {
        val sdcard = ListsDevice.setUp(allFilesAccess = true)
        file = Reader.pdf(File(sdcard, "Documents/notes.pdf"), "Mark this line")
        // Backdated by three days (3 × 86,400,000 ms) so that the date a save gives the file can
        // be told apart from the original one.
        file.setLastModified(System.currentTimeMillis() - 3 * 86_400_000L)
        DeviceMediaStore.put(file)
        main = ListsDevice.startMain()
        Reader.tapInHomeList(main, "notes.pdf")
        reader = Reader.loaded(Reader.follow(main, PDFReaderActivity::class.java).get())
        // First use: the guide points at the edit button; the user taps it there, then taps the button.
        Reader.closeEditGuide(reader)
        reader.findViewById<View>(R.id.edit_view).performClick()
        ListsDevice.idle()
    }

    @Test
    fun highlightAndInkAreSavedIntoTheFile() {
        // Guards the final date check: the row must not show today's date before the edit.
        assertFalse(listedDate().startsWith(SimpleDateFormat("yyyy-MM-dd").format(Date())))
        highlightTheLine()
        reader.findViewById<View>(R.id.edit_graffiti_view).performClick()
        val line = Reader.textBox(reader)
        // The ink stroke runs across the line's width, 40 to 80 pixels below the text box, clear
        // of the highlight.
        Reader.drag(reader, line.left, line.bottom + 40, line.right, line.bottom + 80)
        // Commits the stroke with the same apply button the highlight uses.
        apply()
        // The title bar's right view saves; the reader finishes once the save completes, which the
        // wait below relies on.
        editTitle(R.id.title_right_view).performClick()
        ListsDevice.waitFor("saved and closed") { reader.isFinishing }

        PDDocument.load(file).use { doc ->
            val annotations = doc.getPage(0).annotations
            // The highlight was applied first, so it is expected as the page's first annotation,
            // before the ink.
            assertEquals(listOf("Highlight", "Ink"), annotations.map { it.subtype })
            // The highlight lies over the line (baseline at y 700, 36 pt text from x 72).
            val rect = annotations[0].rectangle
            // The bounds are loose: the rectangle must reach below 705 and above 720, and span
            // from left of x 80 to right of x 250.
            assertTrue(rect.lowerLeftY < 705 && rect.upperRightY > 720 && rect.lowerLeftX < 80 && rect.upperRightX > 250)
        }
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        // Polled, since the Home list refreshes after the save rather than at once.
        ListsDevice.waitFor("notes.pdf listed with today's date") { listedDate().startsWith(today) }
    }

    @Test
    fun notSavingLeavesTheFileUnchanged() {
        val before = file.readBytes()
        highlightTheLine()
        Reader.pressBack(reader)
        val ask = reader.supportFragmentManager.findFragmentByTag("tag_save_pdf") as DialogFragment
        // Discard drops the edit but keeps the reader open, which the next assertion checks.
        ask.requireDialog().findViewById<View>(R.id.discard_btn_view).performClick()
        ListsDevice.idle()
        assertFalse(reader.isFinishing)
        // A second back, with nothing left unsaved, closes the reader.
        Reader.pressBack(reader)
        ListsDevice.waitFor("reader closed") { reader.isFinishing }
        // A byte-for-byte comparison shows that the discard wrote nothing.
        assertArrayEquals(before, file.readBytes())
    }

    /** Highlight tool, a drag across the text line, then the apply button. */
    private fun highlightTheLine() {
        reader.findViewById<View>(R.id.edit_high_light_view).performClick()
        val line = Reader.textBox(reader)
        // Drags along the line's vertical centre, one pixel inside each end, so the selection
        // stays within the text box.
        Reader.drag(reader, line.left + 1, line.centerY(), line.right - 1, line.centerY())
        apply()
    }

    private fun apply() {
        editTitle(R.id.right_icon_view).performClick()
        ListsDevice.idle()
    }

    /** The date and size shown on the file's row in the Home list. */
    private fun listedDate(): String {
        val list = ListsDevice.pdfList(ListsDevice.tab(main))!!
        // The row is found by the file's index among the list's names; `!!` fails if that row is
        // not laid out.
        val row = list.findViewHolderForAdapterPosition(ListsDevice.names(list).indexOf("notes.pdf"))!!.itemView
        return row.findViewById<TextView>(R.id.file_date_length_view).text.toString()
    }

    /**
     * Searches under title_parent2 because ids such as right_icon_view also occur in the reader's
     * other title bar, title_parent.
     */
    private fun editTitle(id: Int): View = reader.findViewById<View>(R.id.title_parent2).findViewById(id)
}
