/*
 * Drives the rename flow as a user does on the list device: a row's menu opens RenameDialog, the
 * user types and confirms, then the test checks the disk, the Home list's adapter items and the
 * Room metadata. Each test first calls ListsDevice.setUp, which gives it fresh storage and an
 * emptied database, then indexes its PDFs with DeviceMediaStore.put before MainActivity starts, so
 * the first load sees them. The private rename helper covers menu, dialog, typing and OK. The list
 * updates after background work, so list checks wait on a condition, while file checks run
 * straight after the click.
 */
package com.pelveno.pdfreader.actions

import androidx.recyclerview.widget.RecyclerView
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.TestDevice
import com.pelveno.pdfreader.common.PDFFunctionID
import com.pelveno.pdfreader.db.FileMetadataRepository
import com.pelveno.pdfreader.lists.DeviceMediaStore
import com.pelveno.pdfreader.lists.ListsDevice
import com.pelveno.pdfreader.lists.ShadowMediaScanner
import com.pelveno.pdfreader.ui.dialog.RenameDialog
import com.pelveno.pdfreader.ui.main.MainActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Rename: a row's "more" menu, rename, the name typed without its extension. The dialog
 * refuses an empty name; "b" moves a.pdf to b.pdf on disk, the list shows b.pdf and its bookmark
 * moves with it. A typed extension is not added twice, and the name of another file in the folder
 * is refused.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowMediaScanner::class])
class RenameTest {

    @Test
    fun renamingMovesTheFileAndKeepsItsBookmark() {
        // All-files access lets Home show the PDF list; without it Home shows the "allow" panel.
        val sdcard = ListsDevice.setUp(allFilesAccess = true)
        val a = TestDevice.pdf(File(sdcard, "Download/a.pdf"), "a", minutesAgo = 60)
        // Indexing makes a.pdf visible to MediaStore queries; a file that is only on disk would
        // not be listed.
        DeviceMediaStore.put(a)
        val main = ListsDevice.startMain()
        val list = HomeScreen.list(main, "a.pdf")
        // The bookmark is set before the rename so the test can check that it follows the file to
        // its new path.
        HomeScreen.bookmark(list, "a.pdf")

        HomeScreen.menu(main, list, "a.pdf", PDFFunctionID.rename)
        val rename = HomeScreen.dialog<RenameDialog>(main, "tag_rename")
        // The field is prefilled with the name without its extension: "a" for a.pdf.
        assertEquals("a", rename.binding.renameEdit.text.toString())
        rename.binding.deleteBtn.performClick()
        // The clear button has emptied the field, so OK must be disabled until a name is typed.
        assertFalse("an empty name can't be confirmed", rename.binding.okBtn.isEnabled)
        rename.binding.renameEdit.setText("b")
        assertTrue(rename.binding.okBtn.isEnabled)
        rename.binding.okBtn.performClick()

        val b = File(sdcard, "Download/b.pdf")
        // Checked with no wait: the move on disk has already happened when the click returns.
        assertTrue(b.isFile)
        assertFalse(a.exists())
        // All three must hold at once: b.pdf listed, a.pdf gone and b.pdf's row still starred.
        TestDevice.waitFor("list shows b.pdf, bookmarked") {
            val names = HomeScreen.names(main)
            "b.pdf" in names && "a.pdf" !in names && HomeScreen.item(list, "b.pdf").isBookmark
        }
        assertEquals(b.path, HomeScreen.item(list, "b.pdf").filePath)
        // Metadata is found by path: the new path carries the bookmark and the old path has no row
        // left.
        assertTrue(ListsDevice.offMain { FileMetadataRepository.findFileMetadata(b.path) }!!.isBookmarks)
        assertNull(ListsDevice.offMain { FileMetadataRepository.findFileMetadata(a.path) })
    }

    @Test
    fun aTypedExtensionIsNotDoubledAndATakenNameIsRefused() {
        val sdcard = ListsDevice.setUp(allFilesAccess = true)
        val a = TestDevice.pdf(File(sdcard, "Download/a.pdf"), "a", minutesAgo = 60)
        // c.pdf sits in the same folder, so its name is the taken one that the second rename
        // tries.
        val c = TestDevice.pdf(File(sdcard, "Download/c.pdf"), "c", minutesAgo = 30)
        DeviceMediaStore.put(a, c)
        val main = ListsDevice.startMain()
        val list = HomeScreen.list(main, "a.pdf", "c.pdf")
        HomeScreen.bookmark(list, "a.pdf")

        rename(main, list, "a.pdf", "todo 2.pdf")
        val todo = File(sdcard, "Download/todo 2.pdf")
        assertTrue(todo.isFile)
        TestDevice.waitFor("list shows todo 2.pdf, bookmarked") {
            "todo 2.pdf" in HomeScreen.names(main) && HomeScreen.item(list, "todo 2.pdf").isBookmark
        }

        // c's bytes are read first so the test can show that the refused rename left c.pdf
        // untouched.
        val cBytes = c.readBytes()
        // "c" gains ".pdf" and so collides with the existing c.pdf.
        rename(main, list, "todo 2.pdf", "c")
        assertEquals(main.getString(R.string.toast_rename_fail), ShadowToast.getTextOfLatestToast())
        assertTrue(todo.isFile)
        assertArrayEquals(cBytes, c.readBytes())
    }

    /**
     * Does not check the prefilled text or wait for the list; callers check the results.
     */
    private fun rename(main: MainActivity, list: RecyclerView, name: String, typed: String) {
        HomeScreen.menu(main, list, name, PDFFunctionID.rename)
        val dialog = HomeScreen.dialog<RenameDialog>(main, "tag_rename")
        dialog.binding.renameEdit.setText(typed)
        dialog.binding.okBtn.performClick()
    }
}
