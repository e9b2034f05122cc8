package com.pelveno.pdfreader.lists

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.TestDevice
import com.pelveno.pdfreader.adapter.PdfListAdapter
import com.pelveno.pdfreader.db.FileMetadataRepository
import com.pelveno.pdfreader.db.database.FileMetadataDataBase
import com.pelveno.pdfreader.ui.main.MainActivity
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlin.concurrent.thread

/**
 * The device the list tests run on: TestDevice's storage and permission, the device media store,
 * and the app's Room database emptied (its instance outlives a test's application) and seeded as
 * at app start.
 */
object ListsDevice {

    fun setUp(allFilesAccess: Boolean): File {
        // TestDevice first, since the provider and database belong to its application.
        val storage = TestDevice.setUp(allFilesAccess)
        DeviceMediaStore.install()
        // PDFBox needs its resources before any PDF is read.
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication())
        val db = FileMetadataDataBase.getOrCreateDatabase()
        // Room refuses the main thread; join waits until the tables are empty.
        thread { db.clearAllTables() }.join()
        // Seeding runs in the background; four sort types mark it done.
        FileMetadataRepository.prepopulateSortTypes()
        waitFor("sort types seeded") { offMain { db.fileMetadataDao().countSortTypes() } == 4 }
        return storage
    }

    /** MainActivity as the splash starts it (an empty bundle when no file is handed over). */
    fun startMain(): MainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtras(Bundle())
        // setup runs create, start and resume; idle then runs work they posted.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }
    }

    /** The fragment of the selected bottom tab. */
    fun tab(main: MainActivity): Fragment =
        main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    /** The PDF page (first sub-tab) of a tab, once built. */
    fun pdfList(tab: Fragment): RecyclerView? =
        tab.childFragmentManager.findFragmentByTag("f0")?.view?.findViewById(R.id.pdf_list)

    /** File names in the PDF list, in order; the ad row shows as "(ad)". */
    fun names(list: RecyclerView?): List<String> =
        (list?.adapter as PdfListAdapter?)?.items?.map { if (it.isAd) "(ad)" else it.fileName } ?: emptyList()

    /** Room refuses the main thread: database reads of a test run on another one. */
    fun <T> offMain(read: () -> T): T {
        // If read throws, the thread ends, the exception is not rethrown here, and the result
        // stays null.
        var result: T? = null
        thread { result = read() }.join()
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    /** The on-screen row of the file named [name]. */
    fun row(list: RecyclerView?, name: String): View =
        (0 until list!!.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.file_name_view).text == name }

    /** The star's write reaches the database before the user can change tabs. */
    fun waitForBookmark(file: File) =
        waitFor("bookmark stored") { offMain { FileMetadataRepository.findFileMetadata(file.absolutePath)?.isBookmarks } == true }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper while background work (IO dispatchers, Room) goes on, until [done]. */
    fun waitFor(what: String, shown: () -> Any? = { null }, done: () -> Boolean) {
        // Gives up after 60 s, naming what was awaited and what was shown.
        val end = System.currentTimeMillis() + 60_000
        while (true) {
            idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for: $what; shown: ${shown()}")
            // The pause gives background threads time between looper runs.
            Thread.sleep(20)
        }
    }
}
