/*
 * Opens the search screen from MainActivity's header and searches through its text field and IME
 * search action. The local type helper waits until the adapter holds a new list, and open taps a
 * row and reports the activity it started. Three files are indexed: a plain PDF, a .docx and a PDF
 * encrypted with a user password, which must show the lock.
 */
package com.pelveno.pdfreader.lists

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.TestDevice
import com.pelveno.pdfreader.adapter.SearchListAdapter
import com.pelveno.pdfreader.ui.other.OtherFilePreviewActivity
import com.pelveno.pdfreader.ui.pdf.PDFReaderActivity
import com.pelveno.pdfreader.ui.search.SearchActivity
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The search screen opened from the Home header lists the files whose names contain the
 * typed word, ignoring case, with their lock state; a tap opens the reader or the Office preview;
 * no match shows the "file not found" notice and an empty list.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowMediaScanner::class])
class SearchTest {

    @Test
    fun searchListsMatchingFilesAndOpensThem() {
        val sdcard = ListsDevice.setUp(allFilesAccess = true)
        val other = TestDevice.pdf(File(sdcard, "Download/other.pdf"), "other", minutesAgo = 30)
        // Saving with a user password "1234" encrypts other.pdf, which the search row should show
        // as locked.
        PDDocument.load(other).use {
            it.protect(StandardProtectionPolicy("owner", "1234", AccessPermission()))
            it.save(other)
        }
        // The .docx is indexed with its extension's MIME type; mkdirs is needed because Documents
        // may not exist yet.
        DeviceMediaStore.put(
            TestDevice.pdf(File(sdcard, "Download/Report 2024.pdf"), "report", minutesAgo = 60),
            File(sdcard, "Documents/report-notes.docx").apply { parentFile?.mkdirs(); writeBytes(ByteArray(64) { 1 }) },
            other,
        )
        val main = ListsDevice.startMain()
        // Three rows: the two PDFs and the ad; the .docx is not in the PDF list.
        ListsDevice.waitFor("Home list") { ListsDevice.names(ListsDevice.pdfList(ListsDevice.tab(main))).size == 3 }
        main.findViewById<View>(R.id.search_view).performClick()
        // The search screen is built from the intent MainActivity started, as Android would.
        val search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = search.findViewById<RecyclerView>(R.id.search_list)
        fun type(word: String): List<String> {
            val shown = (list.adapter as SearchListAdapter).items
            search.findViewById<EditText>(R.id.search_edit).apply { setText(word) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            // Compares by reference, so even a result equal to the previous one counts once the
            // adapter gets a new list.
            ListsDevice.waitFor("the files found for $word") { (list.adapter as SearchListAdapter).items !== shown }
            return (list.adapter as SearchListAdapter).items.map { it.fileName }
        }

        // Matching ignores case: "report" finds "Report 2024.pdf" as well as "report-notes.docx".
        assertEquals(listOf("Report 2024.pdf", "report-notes.docx"), type("report"))
        assertEquals(listOf("other.pdf"), type("OTHER"))
        // Idling lays out the rows, so the first child is other.pdf's row.
        ListsDevice.idle()
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById<View>(R.id.file_locked_view).visibility)
        assertEquals(emptyList<String>(), type("nothing"))
        assertEquals(search.getString(R.string.toast_file_not_found), ShadowToast.getTextOfLatestToast())

        // Searching again brings the two report files back so they can be tapped.
        type("report")
        ListsDevice.idle()
        fun open(name: String): String? {
            (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.file_name_view).text == name }.performClick()
            return shadowOf(search).nextStartedActivity?.component?.className
        }
        assertEquals(PDFReaderActivity::class.java.name, open("Report 2024.pdf"))
        // A .docx opens the Office preview rather than the PDF reader.
        assertEquals(OtherFilePreviewActivity::class.java.name, open("report-notes.docx"))
    }
}
