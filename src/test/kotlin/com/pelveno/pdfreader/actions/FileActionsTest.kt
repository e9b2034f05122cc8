/*
 * Each test makes three PDFs in Download, 90, 60 and 30 minutes old, starts the main screen and
 * works the Home list through HomeScreen's helpers. Deletes go through the delete dialog and then
 * the AnimActivity screen. Robolectric only records started activities, so the test builds that
 * screen itself from the intent the main screen started. The tests then check the disk, the list,
 * the toast, the stored metadata and the review counter, or the share and chooser intents, or the
 * details dialog's fields.
 */
package com.pelveno.pdfreader.actions

import android.content.Intent
import android.net.Uri
import android.text.format.Formatter
import android.view.View
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.TestDevice
import com.pelveno.pdfreader.common.PDFFunctionID
import com.pelveno.pdfreader.db.FileMetadataRepository
import com.pelveno.pdfreader.lists.DeviceMediaStore
import com.pelveno.pdfreader.lists.ListsDevice
import com.pelveno.pdfreader.lists.ShadowMediaScanner
import com.pelveno.pdfreader.manager.ReviewPrompter
import com.pelveno.pdfreader.ui.anim.AnimActivity
import com.pelveno.pdfreader.ui.dialog.DeleteFileDialog
import com.pelveno.pdfreader.ui.dialog.DetailsDialog
import com.pelveno.pdfreader.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Locale

/**
 * Delete from a row's menu (through the delete animation screen), select mode's share
 * and delete of two files, a row's share, and the details of a file.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowMediaScanner::class])
class FileActionsTest {

    private val app = RuntimeEnvironment.getApplication()

    /** PDFs a (oldest), b and c (newest) in Download, shown on the Home tab. */
    private fun home(): Triple<MainActivity, File, List<File>> {
        val sdcard = ListsDevice.setUp(allFilesAccess = true)
        // The ages set the last-modified times, so c.pdf is the newest; the later list checks
        // expect it first.
        val files = listOf("a" to 90L, "b" to 60L, "c" to 30L).map { (name, age) ->
            TestDevice.pdf(File(sdcard, "Download/$name.pdf"), name, minutesAgo = age)
        }
        DeviceMediaStore.put(*files.toTypedArray())
        return Triple(ListsDevice.startMain(), sdcard, files)
    }

    /** Confirms the delete dialog and lets the delete animation screen run to its end. */
    private fun confirmDelete(main: MainActivity) {
        HomeScreen.dialog<DeleteFileDialog>(main, "tag_delete_file").binding.settingBtnView.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(AnimActivity::class.java.name, started.component?.className)
        // Robolectric does not start the recorded activity, so the animation screen is built here
        // from the recorded intent.
        val anim = Robolectric.buildActivity(AnimActivity::class.java, started).setup().get()
        // waitFor runs the main looper in 100 ms steps for up to 60 s of real time and fails the
        // test after that.
        TestDevice.waitFor("delete animation over") { anim.isFinishing }
    }

    /** The FileProvider uri of a file in Download (file_paths names external storage "external"). */
    private fun shared(file: File) = "content://com.pelveno.pdfreader.fileprovider/external/Download/${file.name}"

    @Test
    fun deletingOneFileRemovesItFromDiskListAndBookmarks() {
        val (main, _, files) = home()
        val (a, b, c) = files
        val list = HomeScreen.list(main, "a.pdf", "b.pdf", "c.pdf")
        // The bookmark gives a.pdf a stored metadata row, which the check after the delete expects
        // to be gone.
        HomeScreen.bookmark(list, "a.pdf")

        HomeScreen.menu(main, list, "a.pdf", PDFFunctionID.delete)
        confirmDelete(main)

        assertFalse(a.exists())
        assertTrue(b.isFile && c.isFile)
        // The list is expected newest first with the ad row second: c.pdf, (ad), b.pdf once a.pdf
        // is gone.
        TestDevice.waitFor("list without a.pdf") { HomeScreen.names(main) == listOf("c.pdf", "(ad)", "b.pdf") }
        assertEquals(app.getString(R.string.toast_delete_success), ShadowToast.getTextOfLatestToast())
        assertNull(ListsDevice.offMain { FileMetadataRepository.findFileMetadata(a.path) })
        // One delete was done, so the review prompter's delete count is 1.
        assertEquals(1, ReviewPrompter.getDeleteCount())
    }

    @Test
    fun selectModeSharesThenDeletesTheTwoSelectedFiles() {
        val (main, _, files) = home()
        val (a, b, c) = files
        val list = HomeScreen.list(main, "a.pdf", "b.pdf", "c.pdf")
        // The tab's own view holds the select, share and delete buttons used below.
        val header = ListsDevice.tab(main).requireView()
        header.findViewById<View>(R.id.select_view).performClick()
        // Runs the looper so select mode is on before the rows are tapped.
        ListsDevice.idle()
        HomeScreen.row(list, "a.pdf").performClick()
        HomeScreen.row(list, "b.pdf").performClick()

        header.findViewById<View>(R.id.select_share_view).performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the actual send intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        val uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // Compared as sets, so the order of the two uris does not matter.
        assertEquals(setOf(shared(a), shared(b)), uris.map { it.toString() }.toSet())

        header.findViewById<View>(R.id.select_delete_view).performClick()
        confirmDelete(main)

        assertFalse(a.exists() || b.exists())
        assertTrue(c.isFile)
        // Only c.pdf and the ad row remain.
        TestDevice.waitFor("list with c.pdf only") { HomeScreen.names(main) == listOf("c.pdf", "(ad)") }
    }

    @Test
    fun sharingARowSendsItsFile() {
        val (main, _, files) = home()
        val list = HomeScreen.list(main, "a.pdf")
        HomeScreen.menu(main, list, "a.pdf", PDFFunctionID.share)
        val send = shadowOf(main).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // files[0] is a.pdf; its uri has to match the FileProvider form that shared builds.
        assertEquals(shared(files[0]), send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java).toString())
    }

    @Test
    fun detailsShowTheFilesRealSizeAndPath() {
        val (main, _, files) = home()
        val a = files[0]
        val list = HomeScreen.list(main, "a.pdf")
        HomeScreen.menu(main, list, "a.pdf", PDFFunctionID.details)
        val details = HomeScreen.dialog<DetailsDialog>(main, "tag_details").binding
        assertEquals("a.pdf", details.fileNameView.text.toString())
        assertEquals(a.path, details.fileStoragePathView.text.toString())
        // The dialog shows the size upper-cased, so the expected text is formatFileSize of the
        // real length passed through uppercase in the default locale.
        assertEquals(Formatter.formatFileSize(app, a.length()).uppercase(Locale.getDefault()), details.fileSizeView.text.toString())
    }
}
