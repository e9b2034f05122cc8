/*
 * Writes three zip-based Office files to storage and the media store, starts the main screen, and
 * drives the Home tab's view pager, where pages 1, 2 and 3 must each list only their own file
 * followed by one ad row. The helpers build on one another: list switches the pager and finds that
 * page's RecyclerView through its fragment tag, names waits for that list to fill, row picks a
 * laid-out item view, and openFromHome taps a row and builds the preview from the intent the tap
 * started. Other tests check Recent, Bookmarks, a sort change applied in two database steps, and a
 * file deleted before opening.
 */
package com.pelveno.pdfreader.office

import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.adapter.PdfListAdapter
import com.pelveno.pdfreader.common.SortType
import com.pelveno.pdfreader.db.FileMetadataRepository
import com.pelveno.pdfreader.db.database.FileMetadataDataBase
import com.pelveno.pdfreader.lists.DeviceMediaStore
import com.pelveno.pdfreader.lists.ListsDevice
import com.pelveno.pdfreader.lists.ShadowMediaScanner
import com.pelveno.pdfreader.ui.main.MainActivity
import com.pelveno.pdfreader.ui.other.OtherFilePreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Word, Excel and PowerPoint files on storage each show in their own Home sub-tab; a tap
 * opens the preview (the doc viewer stand-in's view), which records the file for Recent; the star
 * bookmarks it; a sort change keeps the shown list whole; a file gone from storage takes the
 * open-fail path.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowMediaScanner::class])
class OfficeFilesTest {

    private lateinit var sdcard: File
    private lateinit var main: MainActivity

    @Before
    fun device() {
        // The returned storage root is the base of every file path used in these tests.
        sdcard = ListsDevice.setUp(allFilesAccess = true)
        DeviceMediaStore.put(
            office(File(sdcard, "Documents/report.docx"), "word/document.xml"),
            office(File(sdcard, "Documents/budget.xlsx"), "xl/workbook.xml"),
            office(File(sdcard, "Download/slides.pptx"), "ppt/presentation.xml"),
        )
        // Main starts only after the files are in the media store, so its first load already sees
        // them.
        main = ListsDevice.startMain()
    }

    @Test
    fun eachOfficeTypeHasItsOwnHomeTab() {
        val home = ListsDevice.tab(main)
        // Each expected list is the one file followed by an ad row, written "(ad)".
        assertEquals(listOf("report.docx", "(ad)"), names(home, 1))
        assertEquals(listOf("budget.xlsx", "(ad)"), names(home, 2))
        assertEquals(listOf("slides.pptx", "(ad)"), names(home, 3))
    }

    @Test
    fun tappingTheDocxOpensThePreviewAndRecordsItForRecent() {
        val preview = openFromHome(row(ListsDevice.tab(main), 1, 0))
        val document = preview.findViewById<ViewGroup>(R.id.doc_view).getChildAt(0) as ScrollView
        assertTrue((document.getChildAt(0) as TextView).text.startsWith("report.docx"))
        assertEquals("report.docx", preview.findViewById<TextView>(R.id.title_name_view).text)
        // Lets three seconds of timed main-thread work in the preview run before it is closed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        preview.onBackPressed()
        assertTrue(preview.isFinishing)

        // Setting the bottom navigation's selected item switches tabs through its listener, and
        // the idle lets the new tab load.
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_recent
        ListsDevice.idle()
        assertEquals(listOf("report.docx", "(ad)"), names(ListsDevice.tab(main), 1))
    }

    @Test
    fun theStarBookmarksTheFile() {
        // Page 1, position 0 is report.docx, as the Home test shows; its star view is clicked
        // directly.
        row(ListsDevice.tab(main), 1, 0).findViewById<android.view.View>(R.id.bookmark_view).performClick()
        // Waits until the bookmark is recorded for that path before switching tabs, so the
        // Bookmarks list can show it.
        ListsDevice.waitForBookmark(File(sdcard, "Documents/report.docx"))
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_bookmarks
        ListsDevice.idle()
        assertEquals(listOf("report.docx", "(ad)"), names(ListsDevice.tab(main), 1))
    }

    @Test
    fun aSortChangeLeavesTheShownWordListAsItWas() {
        val home = ListsDevice.tab(main)
        // Loading the page first ensures the adapter exists and already holds the sorted list
        // before the sort steps begin.
        names(home, 1)
        val adapter = list(home, 1)!!.adapter as PdfListAdapter
        // FileMetadataRepository.selectSortType's two steps, with its in-between state (no sort
        // selected) seen by the list, as a slower device sees it.
        val dao = FileMetadataDataBase.getOrCreateDatabase().fileMetadataDao()
        // The waits below compare adapter.items by identity (!==), so each step counts as having
        // reached the list once the adapter holds a new list object.
        val sorted = adapter.items
        // Both DAO calls run through offMain, and the wait between them makes the list see the
        // no-sort state before the sort is set again.
        ListsDevice.offMain { dao.clearSortSelection() }
        ListsDevice.waitFor("the list without a sort") { adapter.items !== sorted }
        val shown = adapter.items
        ListsDevice.offMain { dao.selectSort(SortType.nameAsc()) }
        ListsDevice.waitFor("the sorted list") { adapter.items !== shown }
        // The list the screen showed is not changed behind the RecyclerView's back.
        assertEquals(listOf("report.docx", "(ad)"), shown.map { if (it.isAd) "(ad)" else it.fileName })
        assertEquals(listOf("report.docx", "(ad)"), names(home, 1))
    }

    @Test
    fun aFileGoneFromStorageTakesTheOpenFailPath() {
        val row = row(ListsDevice.tab(main), 1, 0)
        // delete returns true only if the file existed and was removed, so this also confirms the
        // path.
        assertTrue(File(sdcard, "Documents/report.docx").delete())
        // The row was fetched before the delete, so the list still offers the file when it is
        // tapped.
        val preview = openFromHome(row)
        assertEquals(main.getString(R.string.toast_open_fail), ShadowToast.getTextOfLatestToast())
        assertTrue(preview.isFinishing)
        val path = File(sdcard, "Documents/report.docx").absolutePath
        // Null means no metadata is held for the path after the failed open.
        assertEquals(null, ListsDevice.offMain { FileMetadataRepository.findFileMetadata(path) })
    }

    /** A zip-based Office file, as Word, Excel and PowerPoint write them. */
    private fun office(file: File, entry: String): File {
        file.parentFile?.mkdirs()
        // Each file is a zip with one entry named after the format's main part and a tiny XML
        // body; putNextEntry comes before write, so the bytes land inside that entry.
        ZipOutputStream(file.outputStream()).use { it.putNextEntry(ZipEntry(entry)); it.write("<x/>".toByteArray()) }
        return file
    }

    private fun list(tab: Fragment, page: Int): RecyclerView? {
        // Setting currentItem switches the pager, and the idle lets ViewPager2 create that page's
        // fragment.
        tab.requireView().findViewById<ViewPager2>(R.id.home_view_pager).currentItem = page
        ListsDevice.idle()
        // FragmentStateAdapter tags its fragments "f" plus the item id, which by default is the
        // position, so "f$page" finds the page; the result is null while that fragment has no
        // view.
        return tab.childFragmentManager.findFragmentByTag("f$page")?.view?.findViewById(R.id.pdf_list)
    }

    /** The sub-tab's file names once loaded (an empty list gives up after the wait). */
    private fun names(tab: Fragment, page: Int): List<String> {
        // runCatching swallows the timeout, so an empty page returns an empty list for the
        // caller's assertion instead of a wait error.
        runCatching { ListsDevice.waitFor("page $page") { ListsDevice.names(list(tab, page)).isNotEmpty() } }
        return ListsDevice.names(list(tab, page))
    }

    private fun row(tab: Fragment, page: Int, position: Int): android.view.View {
        names(tab, page)
        // Either `!!` fails the test if the page has no list or the row at that position is not
        // laid out.
        return list(tab, page)!!.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps a row and opens the screen it starts. */
    private fun openFromHome(row: android.view.View): OtherFilePreviewActivity {
        row.performClick()
        ListsDevice.idle()
        // nextStartedActivity takes the intent off the shadow's queue, so each call sees the next
        // start.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(OtherFilePreviewActivity::class.java.name, intent.component?.className)
        // setup() creates, starts, resumes and shows the activity, so the preview is on screen
        // when it is returned.
        return Robolectric.buildActivity(OtherFilePreviewActivity::class.java, intent).setup().get().also { ListsDevice.idle() }
    }
}
