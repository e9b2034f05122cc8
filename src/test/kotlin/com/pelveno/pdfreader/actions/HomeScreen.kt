package com.pelveno.pdfreader.actions

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.TestDevice
import com.pelveno.pdfreader.adapter.PdfListAdapter
import com.pelveno.pdfreader.databinding.DialogMoreMenuBinding
import com.pelveno.pdfreader.db.FileMetadataRepository
import com.pelveno.pdfreader.db.entity.FileMetadataEntity
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.item.ToolsItem
import com.pelveno.pdfreader.lists.ListsDevice
import com.pelveno.pdfreader.ui.dialog.MoreMenuDialog
import com.pelveno.pdfreader.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull

/** What the user sees and taps on the Home tab's PDF list and on the dialogs it opens. */
object HomeScreen {

    /** The Home tab's PDF list, once it shows every one of [files]. */
    fun list(main: MainActivity, vararg files: String): RecyclerView {
        // containsAll rather than equality, because the list may also hold the ad row and other
        // files.
        TestDevice.waitFor("PDF list with ${files.toList()}") { names(main).containsAll(files.toList()) }
        return ListsDevice.pdfList(ListsDevice.tab(main))!!
    }

    /** File names the Home tab's PDF list shows now (the ad row as "(ad)"). */
    fun names(main: MainActivity): List<String> = ListsDevice.names(ListsDevice.pdfList(ListsDevice.tab(main)))

    fun item(list: RecyclerView, name: String): PdfFileItem =
        (list.adapter as PdfListAdapter).items.first { !it.isAd && it.fileName == name }

    /** The row of [name] as laid out on screen. */
    fun row(list: RecyclerView, name: String): View {
        // The index counts ad rows too, so it is the adapter position.
        val position = (list.adapter as PdfListAdapter).items.indexOf(item(list, name))
        // Layout must have run, or findViewHolderForAdapterPosition returns null and the !! fails
        // the test.
        ListsDevice.idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps the row of [list] (a BaseQuickAdapter list) whose item [matches]. */
    fun <T : Any> tap(list: RecyclerView, matches: (T) -> Boolean) {
        ListsDevice.idle()
        @Suppress("UNCHECKED_CAST")
        val position = (list.adapter as BaseQuickAdapter<T, *>).items.indexOfFirst(matches)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        ListsDevice.idle()
    }

    /**
     * [name] bookmarked, stored as the row's star stores it (PdfListViewModel.saveBookmark), once
     * the list shows it. (Tapping the star here races the list's own bookmark pass.)
     */
    fun bookmark(list: RecyclerView, name: String) {
        val item = item(list, name)
        ListsDevice.offMain {
            // The write runs inside ListsDevice.offMain and blocks until the upsert returns.
            runBlocking { FileMetadataRepository.upsertFileMetadata(FileMetadataEntity(item.filePath, 0, item.fileType, true), true) }
        }
        // The list picks up the stored bookmark asynchronously.
        TestDevice.waitFor("$name shown bookmarked") { item(list, name).isBookmark }
    }

    /** Taps the "more" button of [name]'s row and then the entry [code] of the menu it opens. */
    fun menu(main: FragmentActivity, list: RecyclerView, name: String, code: Int) {
        row(list, name).findViewById<View>(R.id.more_view).performClick()
        ListsDevice.idle()
        val menu = dialog<MoreMenuDialog>(main, "tag_more_menu").binding as DialogMoreMenuBinding
        tap<ToolsItem>(menu.moreMenuList) { it.functionId == code }
    }

    /** The dialog shown under [tag], after the main looper has run. */
    fun <T : DialogFragment> dialog(activity: FragmentActivity, tag: String): T {
        // Showing a dialog commits its fragment asynchronously, so the looper runs first.
        ListsDevice.idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag(tag)
        assertNotNull("dialog $tag shown", dialog)
        @Suppress("UNCHECKED_CAST")
        return dialog as T
    }
}
