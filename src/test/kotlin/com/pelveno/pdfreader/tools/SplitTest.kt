/*
 * Robolectric test of the split flow: starting from the Tools tab's split card, it picks a
 * five-page PDF on PdfSplitActivity, selects pages on the PdfSplitNextActivity thumbnail grid,
 * names the output and checks the written file. Each source page carries its own text, so reading
 * the page texts back from the output shows which pages were kept and in what order. Each screen
 * is built from the intent the screen before it started, through ToolsDevice.follow.
 */
package com.pelveno.pdfreader.tools

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.TestDevice
import com.pelveno.pdfreader.common.PDFFunctionID
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.lists.ShadowMediaScanner
import com.pelveno.pdfreader.manager.AdManager2
import com.pelveno.pdfreader.ui.pdf.split.PdfSplitActivity
import com.pelveno.pdfreader.ui.pdf.split.PdfSplitNextActivity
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

/**
 * Tools "Split PDF" lists the PDFs, shows the chosen one's pages as thumbnails, and
 * writes the selected pages, in order, into a new PDF under the app's Split folder, which the
 * reader opens and the Home tab lists; with no page selected the split does not go on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowMediaScanner::class])
class SplitTest {

    /**
     * Root of the device storage returned by ToolsDevice.setUp; the source PDF is written under
     * its Download folder.
     */
    private lateinit var sdcard: File

    @Before
    fun device() {
        sdcard = ToolsDevice.setUp()
    }

    @Test
    fun splitsPagesTwoAndFourIntoANewListedPdf() {
        ToolsDevice.pdf(File(sdcard, "Download/five.pdf"), "page one", "page two", "page three", "page four", "page five")
        val main = ToolsDevice.startMain("five.pdf")
        ToolsDevice.tapTool(main, PDFFunctionID.split())

        val pick = ToolsDevice.follow(main, PdfSplitActivity::class.java)
        val files = pick.findViewById<RecyclerView>(R.id.pdf_split_list)
        // The file list fills asynchronously; the row is then found by name, because the list may
        // hold other PDFs.
        TestDevice.waitFor("files to split") { files.adapter!!.itemCount > 0 }
        @Suppress("UNCHECKED_CAST")
        val names = (files.adapter as com.chad.library.adapter4.BaseQuickAdapter<PdfFileItem, *>).items.map { it.fileName }
        ToolsDevice.tapRow(files, names.indexOf("five.pdf"))

        val pages = ToolsDevice.follow(pick, PdfSplitNextActivity::class.java)
        val grid = pages.findViewById<RecyclerView>(R.id.pdf_split_next_list)
        // Position 3 must also be laid out, since tapping it needs its view holder.
        TestDevice.waitFor("five thumbnails") { grid.adapter!!.itemCount == 5 && grid.findViewHolderForAdapterPosition(3) != null }
        val split = pages.findViewById<View>(R.id.next_btn_view)
        // No page selected: the split button is off.
        assertFalse(split.isEnabled)
        // Positions are zero-based, so 1 and 3 are pages two and four.
        ToolsDevice.tapRow(grid, 1)
        ToolsDevice.tapRow(grid, 3)
        assertTrue(split.isEnabled)
        split.performClick()

        val rename = ToolsDevice.dialog(pages, "tag_rename")
        val typed = rename.findViewById<EditText>(R.id.rename_edit_view).text.toString()
        // The suggested name is the split_btn string, an underscore, 8 digits, an underscore and 6
        // digits; the typed text is the failure message.
        assertTrue(typed, typed.matches(Regex(pages.getString(R.string.split_btn) + "_\\d{8}_\\d{6}")))
        ToolsDevice.type(rename, R.id.rename_edit_view, "two-and-four")
        ToolsDevice.click(rename, R.id.ok_btn_view)

        // The output goes to the Split folder under AdManager2.docDir, named from the typed text
        // plus .pdf.
        val out = File(AdManager2.docDir, "Split/two-and-four.pdf")
        // 2 previews, one for each selected page.
        ToolsDevice.reader(pages, out, 2)
        assertEquals(listOf("page two", "page four"), ToolsDevice.pageTexts(out))
        // homeNames switches main to the Home tab on every retry until the new file is listed.
        TestDevice.waitFor("split file in the Home list") { "two-and-four.pdf" in ToolsDevice.homeNames(main) }
    }
}
