/*
 * Robolectric tests that walk the merge flow screen by screen: pick files on PdfMergeActivity,
 * order them on PdfMergeNextActivity, name the result in a dialog, then open it in the reader.
 * Each screen is built from the intent the previous screen started, through ToolsDevice.follow,
 * and native graphics mode lets the real PDF rendering run. Every source page holds its own text,
 * so the output is checked by reading each page's text back in order. The second test adds a
 * password dialog that must refuse a wrong entry before the name dialog appears.
 */
package com.pelveno.pdfreader.tools

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.TestDevice
import com.pelveno.pdfreader.common.PDFFunctionID
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.lists.ListsDevice
import com.pelveno.pdfreader.lists.ShadowMediaScanner
import com.pelveno.pdfreader.manager.AdManager2
import com.pelveno.pdfreader.ui.pdf.merge.PdfMergeActivity
import com.pelveno.pdfreader.ui.pdf.merge.PdfMergeNextActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Tools "Merge PDF" lists the PDFs, goes on only with two or more selected, lets the
 * user drag them into order and name the result, and writes the pages in that order into a new
 * PDF under the app's Merge folder, which the reader opens and the Home tab lists.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowMediaScanner::class])
class MergeTest {

    /**
     * Root of the device storage returned by ToolsDevice.setUp; the source PDFs are written under
     * its Download folder.
     */
    private lateinit var sdcard: File

    @Before
    fun device() {
        sdcard = ToolsDevice.setUp()
    }

    @Test
    fun mergesSecondThenFirstIntoANewListedPdf() {
        // The two files get different times, 10 and 20 minutes old, and different page counts, 2
        // and 3.
        ToolsDevice.pdf(File(sdcard, "Download/first.pdf"), "first one", "first two", minutesAgo = 10)
        ToolsDevice.pdf(File(sdcard, "Download/second.pdf"), "second one", "second two", "second three", minutesAgo = 20)
        // Waits until both files are in the Home list, so they are known to the media store before
        // the tool lists PDFs.
        val main = ToolsDevice.startMain("first.pdf", "second.pdf")
        ToolsDevice.tapTool(main, PDFFunctionID.merge())

        val pick = ToolsDevice.follow(main, PdfMergeActivity::class.java)
        val next = pick.findViewById<View>(R.id.next_btn_view)
        val list = pick.findViewById<RecyclerView>(R.id.pdf_merge_list)
        // The list fills asynchronously; rows are then found by name, because the test does not
        // fix their order.
        TestDevice.waitFor("files to merge") { list.adapter!!.itemCount >= 2 }
        ToolsDevice.tapRow(list, rowOf(list, "first.pdf"))
        // One file selected: the button that goes on is off.
        assertFalse(next.isEnabled)
        ToolsDevice.tapRow(list, rowOf(list, "second.pdf"))
        assertTrue(next.isEnabled)
        next.performClick()

        val order = ToolsDevice.follow(pick, PdfMergeNextActivity::class.java)
        val rows = order.findViewById<RecyclerView>(R.id.pdf_merge_list)
        assertEquals(listOf("first.pdf", "second.pdf"), names(rows))
        // Dragging row 0 below row 1 swaps the two, so the merge must put second's three pages
        // before first's two.
        drag(rows, from = 0, to = 1)
        assertEquals(listOf("second.pdf", "first.pdf"), names(rows))
        // The next button is found through the decor view, which holds the whole screen's view
        // tree.
        ToolsDevice.click(order.window.decorView, R.id.next_btn_view)

        val rename = ToolsDevice.dialog(order, "tag_rename")
        val typed = rename.findViewById<EditText>(R.id.rename_edit_view).text.toString()
        // The suggested name is the merge_name string, an underscore, 8 digits, an underscore and
        // 6 digits; the typed text is passed as the failure message.
        assertTrue(typed, typed.matches(Regex(order.getString(R.string.merge_name) + "_\\d{8}_\\d{6}")))
        ToolsDevice.type(rename, R.id.rename_edit_view, "joined")
        ToolsDevice.click(rename, R.id.ok_btn_view)

        // The output goes to the Merge folder under AdManager2.docDir, named from the typed text
        // plus .pdf.
        val merged = File(AdManager2.docDir, "Merge/joined.pdf")
        // 5 pages: 3 from second and 2 from first; reader() waits until it shows that many
        // previews.
        ToolsDevice.reader(order, merged, 5)
        assertEquals(
            listOf("second one", "second two", "second three", "first one", "first two"),
            ToolsDevice.pageTexts(merged)
        )
        // homeNames switches main to the Home tab on every try, and waitFor retries until the list
        // shows the new file.
        TestDevice.waitFor("merged file in the Home list") { "joined.pdf" in ToolsDevice.homeNames(main) }
    }

    @Test
    fun lockedSourceMergesOnlyWithItsPassword() {
        ToolsDevice.pdf(File(sdcard, "Download/open.pdf"), "open one", "open two", minutesAgo = 10)
        // Only the second file is password-protected, with the password secret.
        ToolsDevice.pdf(File(sdcard, "Download/locked.pdf"), "locked one", minutesAgo = 20, password = "secret")
        val main = ToolsDevice.startMain("open.pdf", "locked.pdf")
        ToolsDevice.tapTool(main, PDFFunctionID.merge())
        val pick = ToolsDevice.follow(main, PdfMergeActivity::class.java)
        val list = pick.findViewById<RecyclerView>(R.id.pdf_merge_list)
        TestDevice.waitFor("files to merge") { list.adapter!!.itemCount >= 2 }
        ToolsDevice.tapRow(list, rowOf(list, "open.pdf"))
        ToolsDevice.tapRow(list, rowOf(list, "locked.pdf"))
        // The next buttons are clicked without checking whether they are enabled, which the first
        // test already covers.
        ToolsDevice.click(pick.window.decorView, R.id.next_btn_view)
        val order = ToolsDevice.follow(pick, PdfMergeNextActivity::class.java)
        ToolsDevice.click(order.window.decorView, R.id.next_btn_view)

        // Going on with a locked source opens the password dialog under tag_lock.
        val password = ToolsDevice.dialog(order, "tag_lock")
        ToolsDevice.type(password, R.id.password_edit_view, "wrong")
        ToolsDevice.click(password, R.id.confirm_btn_view)
        // A wrong password makes the error hint visible, and, as the next line checks, opens no
        // rename dialog.
        TestDevice.waitFor("wrong password refused") {
            password.findViewById<View>(R.id.password_error_hint_view).visibility == View.VISIBLE
        }
        assertNull(order.supportFragmentManager.findFragmentByTag("tag_rename"))
        // Retyping replaces the text in the same dialog, so the second try uses the dialog that is
        // still open.
        ToolsDevice.type(password, R.id.password_edit_view, "secret")
        ToolsDevice.click(password, R.id.confirm_btn_view)

        val rename = ToolsDevice.dialog(order, "tag_rename")
        ToolsDevice.type(rename, R.id.rename_edit_view, "with-locked")
        ToolsDevice.click(rename, R.id.ok_btn_view)
        val merged = File(AdManager2.docDir, "Merge/with-locked.pdf")
        // 3 pages: with no drag, open's 2 pages come first and locked's 1 page last.
        ToolsDevice.reader(order, merged, 3)
        assertEquals(listOf("open one", "open two", "locked one"), ToolsDevice.pageTexts(merged))
    }

    /**
     * Reads the adapter's item list directly, so it holds all items, not just the laid-out rows.
     */
    private fun items(list: RecyclerView): List<PdfFileItem> =
        @Suppress("UNCHECKED_CAST") (list.adapter as com.chad.library.adapter4.BaseQuickAdapter<PdfFileItem, *>).items

    private fun names(list: RecyclerView) = items(list).map { it.fileName }

    /**
     * Fails with the missing name as the message instead of passing -1 on.
     */
    private fun rowOf(list: RecyclerView, name: String) = names(list).indexOf(name).also { assertTrue(name, it >= 0) }

    /** The user's long press on row [from] and drag down past the bottom of row [to]. */
    private fun drag(list: RecyclerView, from: Int, to: Int) {
        // Both rows must be laid out, or !! throws.
        val source = list.findViewHolderForAdapterPosition(from)!!.itemView
        val target = list.findViewHolderForAdapterPosition(to)!!.itemView
        val x = source.width / 2f
        // Starts at the middle of the source row and ends at the bottom edge of the target row.
        val startY = (source.top + source.bottom) / 2f
        val endY = target.bottom.toFloat()
        // All events share this down time, so they form one gesture.
        val down = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, startY, 0))
        // Advancing the clock by 1 second after the down lets the platform's long-press timeout
        // pass, so the drag can start.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        for (step in 1..10) {
            // Ten even steps: with startY 50 and endY 200, step 1 is at 65 and step 10 is at 200.
            val y = startY + (endY - startY) * step / 10
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0))
            // Waiting 20 ms between moves lets the main looper process each move.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        }
        // The up at the final y ends the drag; ListsDevice.idle then runs the work the moves
        // posted.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, endY, 0))
        ListsDevice.idle()
    }
}
