package com.pelveno.pdfreader.lists

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.TestDevice
import com.pelveno.pdfreader.actions.HomeScreen
import com.pelveno.pdfreader.common.PDFFunctionID
import com.pelveno.pdfreader.manager.AdManager2
import com.pelveno.pdfreader.ui.bookmarks.BookmarksFragment
import com.pelveno.pdfreader.ui.main.MainActivity
import com.pelveno.pdfreader.ui.pdf.PDFReaderActivity
import com.pelveno.pdfreader.ui.recent.RecentFragment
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
import java.io.File

/**
 * With all-files access and two PDFs on storage: the star adds and removes a bookmark
 * (shown under Bookmarks), a bookmark removed from its menu takes the star off on Home, the sort
 * dialog's A-Z reorders the Home list, and a file opened from the list shows under Recent.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowMediaScanner::class])
class BookmarkSortRecentTest {

    private lateinit var main: MainActivity
    private lateinit var homeList: RecyclerView
    private lateinit var sdcard: File

    @Before
    fun homeWithTwoPdfs() {
        sdcard = ListsDevice.setUp(allFilesAccess = true)
        // zeta is newer (60 minutes against 120), so newest first puts it on top.
        DeviceMediaStore.put(
            TestDevice.pdf(File(sdcard, "Download/alpha.pdf"), "alpha", minutesAgo = 120),
            TestDevice.pdf(File(sdcard, "Documents/zeta.pdf"), "zeta", minutesAgo = 60),
        )
        main = ListsDevice.startMain()
        // Three rows: the two files plus the ad row.
        ListsDevice.waitFor("Home list", { ListsDevice.names(list()) }) { ListsDevice.names(list()).size == 3 }
        // Kept as the Home list; list() follows whichever tab is selected.
        homeList = list()!!
        // The ad row sits after the first file.
        assertEquals(listOf("zeta.pdf", "(ad)", "alpha.pdf"), ListsDevice.names(homeList))
        // The list is shown as read, then again once each file's lock is checked and the list is
        // sorted; the user sees it settle before touching it.
        repeat(20) { Thread.sleep(100); ListsDevice.idle() }
    }

    private fun openTab(id: Int) {
        // The tab switch is a fragment transaction, committed only when the main looper runs.
        main.findViewById<View>(id).performClick()
        ListsDevice.idle()
    }

    /** The PDF list of the selected tab. */
    private fun list() = ListsDevice.pdfList(ListsDevice.tab(main))

    @Test
    fun starBookmarksAndUnbookmarks() {
        ListsDevice.row(homeList, "alpha.pdf").findViewById<View>(R.id.bookmark_view).performClick()
        // The database write must land before the tab change, or Bookmarks may load without it.
        ListsDevice.waitForBookmark(File(sdcard, "Download/alpha.pdf"))
        openTab(R.id.navigation_bookmarks)
        assertTrue(ListsDevice.tab(main) is BookmarksFragment)
        // One bookmark plus the ad row, which again follows the first file.
        ListsDevice.waitFor("bookmarked file listed", { ListsDevice.names(list()) }) { ListsDevice.names(list()) == listOf("alpha.pdf", "(ad)") }

        ListsDevice.row(list(), "alpha.pdf").findViewById<View>(R.id.bookmark_view).performClick()
        // With no bookmarks left the ad row goes too and the list is empty.
        ListsDevice.waitFor("bookmark removed", { ListsDevice.names(list()) }) { ListsDevice.names(list()).isEmpty() }
        assertEquals(View.VISIBLE, ListsDevice.tab(main).requireView().findViewById<View>(R.id.empty_view).visibility)
    }

    @Test
    fun removingOneOfTwoBookmarksTakesItsStarOffOnHome() {
        HomeScreen.bookmark(homeList, "alpha.pdf")
        HomeScreen.bookmark(homeList, "zeta.pdf")
        openTab(R.id.navigation_bookmarks)
        ListsDevice.waitFor("both bookmarks listed", { ListsDevice.names(list()) }) { ListsDevice.names(list()).containsAll(listOf("alpha.pdf", "zeta.pdf")) }
        // This time the bookmark is removed from the Bookmarks row's menu, not the star.
        HomeScreen.menu(main, list()!!, "alpha.pdf", PDFFunctionID.removeFilePath)
        ListsDevice.waitFor("alpha.pdf off Bookmarks", { ListsDevice.names(list()) }) { ListsDevice.names(list()) == listOf("zeta.pdf", "(ad)") }

        openTab(R.id.navigation_home)
        // Home must reread bookmark state when shown again, not keep its old items.
        ListsDevice.waitFor("alpha.pdf's star off on Home") { !HomeScreen.item(list()!!, "alpha.pdf").isBookmark }
        assertTrue(HomeScreen.item(list()!!, "zeta.pdf").isBookmark)
    }

    @Test
    fun sortAToZReordersTheList() {
        // A screen that writes a PDF has it scanned and asks the lists to reload.
        AdManager2.scanMediaFile(TestDevice.pdf(File(sdcard, "Download/beta.pdf"), "beta", minutesAgo = 1).path)
        AdManager2.sendRefreshBroadcast()
        // beta, written a minute ago, is newest and goes first, ahead of the ad row.
        ListsDevice.waitFor("refreshed list", { ListsDevice.names(homeList) }) { ListsDevice.names(homeList) == listOf("beta.pdf", "(ad)", "zeta.pdf", "alpha.pdf") }

        main.findViewById<View>(R.id.sort_view).performClick()
        ListsDevice.waitFor("sort dialog") { main.supportFragmentManager.findFragmentByTag("tag_sort")?.view != null }
        val dialog = main.supportFragmentManager.findFragmentByTag("tag_sort")!!.requireView()
        // getChildAt counts laid-out rows only, so the index relies on the first choices being on
        // screen.
        val choices = dialog.findViewById<RecyclerView>(R.id.sort_list)
        choices.getChildAt(2).performClick() // new→old, old→new, A→Z, Z→A
        dialog.findViewById<View>(R.id.ok_btn_view).performClick()
        // A-Z moves alpha to the top; the ad row stays second.
        ListsDevice.waitFor("A-Z order", { ListsDevice.names(homeList) }) { ListsDevice.names(homeList) == listOf("alpha.pdf", "(ad)", "beta.pdf", "zeta.pdf") }
        // and stays so: the load from before the refresh must not republish its older list.
        repeat(10) { ListsDevice.idle(); Thread.sleep(50) }
        assertEquals(listOf("alpha.pdf", "(ad)", "beta.pdf", "zeta.pdf"), ListsDevice.names(homeList))
    }

    @Test
    fun openedFileAppearsUnderRecent() {
        ListsDevice.row(homeList, "alpha.pdf").performClick()
        ListsDevice.idle()
        // The reader is built from the intent the tap started, so it opens the same file the list
        // passed.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(PDFReaderActivity::class.java.name, started.component?.className)
        // Opening the file in the reader is what records it as recent.
        val reader = Robolectric.buildActivity(PDFReaderActivity::class.java, started).setup().get()
        ListsDevice.idle()
        reader.finish()

        openTab(R.id.navigation_recent)
        assertTrue(ListsDevice.tab(main) is RecentFragment)
        // One recent file plus the ad row.
        ListsDevice.waitFor("opened file under Recent", { ListsDevice.names(list()) }) { ListsDevice.names(list()) == listOf("alpha.pdf", "(ad)") }
    }
}
