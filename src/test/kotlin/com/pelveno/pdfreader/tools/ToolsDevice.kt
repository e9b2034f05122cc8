package com.pelveno.pdfreader.tools

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.pelveno.pdfreader.TestDevice
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.ui.pdf.PDFReaderActivity
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.item.PdfFunctionItem
import com.pelveno.pdfreader.lists.DeviceMediaStore
import com.pelveno.pdfreader.lists.ListsDevice
import com.pelveno.pdfreader.ui.main.MainActivity
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.text.PDFTextStripper
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The device the tool tests run on (the list tests' storage with all-files access, media store and
 * database), the user's PDFs, and the taps that lead from the main screen through a tool.
 */
object ToolsDevice {

    /**
     * Returns the root of the device storage that the tests write PDFs under.
     */
    fun setUp(): File = ListsDevice.setUp(allFilesAccess = true)

    /**
     * A PDF the user puts on storage [minutesAgo] minutes ago: one page per text, locked with
     * [password] if given.
     */
    fun pdf(file: File, vararg pages: String, minutesAgo: Long = 0, password: String? = null): File =
        TestDevice.pdf(file, *pages, password = password, minutesAgo = minutesAgo).also { DeviceMediaStore.put(it) }

    /** The text of each page, read back with pdfbox. */
    fun pageTexts(file: File): List<String> = PDDocument.load(file).use { doc ->
        (1..doc.numberOfPages).map { PDFTextStripper().apply { startPage = it; endPage = it }.getText(doc).trim() }
    }

    /** The main screen, once its Home list holds [names]. */
    fun startMain(vararg names: String): MainActivity = ListsDevice.startMain().also { main ->
        TestDevice.waitFor("Home list with ${names.toList()}") { homeNames(main).containsAll(names.toList()) }
    }

    /** The names in the Home tab's PDF list (going to that tab). */
    fun homeNames(main: MainActivity): List<String> {
        // Selects the Home tab on every call, so the test's current tab changes.
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_home
        return ListsDevice.names(ListsDevice.pdfList(ListsDevice.tab(main)))
    }

    /** Goes to the Tools tab and taps the function card [functionId]. */
    fun tapTool(main: MainActivity, functionId: Int) {
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_tools
        ListsDevice.idle()
        val list = ListsDevice.tab(main).requireView().findViewById<RecyclerView>(R.id.top_tools_list)
        TestDevice.waitFor("tool cards") { list.adapter!!.itemCount > 0 }
        @Suppress("UNCHECKED_CAST")
        val cards = (list.adapter as com.chad.library.adapter4.BaseQuickAdapter<PdfFunctionItem, *>).items
        // A missing id gives -1, which has no view holder, so the !! in tapRow fails.
        tapRow(list, cards.indexOfFirst { it.functionId == functionId })
    }

    fun tapRow(list: RecyclerView, position: Int) {
        // Only works for rows that are laid out. The looper is drained so the click's effects run
        // before the caller goes on.
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        ListsDevice.idle()
    }

    /** Starts, as Android does, the screen [from] asked for, which must be [next]. */
    fun <T : Activity> follow(from: Activity, next: Class<T>): T {
        // The looper is drained first so the click's start is recorded. With intent?., a missing
        // start fails the assert with both class names instead of a null pointer error.
        ListsDevice.idle()
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(next.name, intent?.component?.className)
        return Robolectric.buildActivity(next, intent).setup().get().also { ListsDevice.idle() }
    }

    /**
     * Waits for [from] to start the reader, starts it and waits until it shows [file] with its
     * [pages] page previews.
     */
    fun reader(from: Activity, file: File, pages: Int): PDFReaderActivity {
        var intent: Intent? = null
        // The reader is started only once the file is written, so the test polls.
        // nextStartedActivity removes each start it returns.
        TestDevice.waitFor("the reader") { intent = shadowOf(from).nextStartedActivity; intent != null }
        assertEquals(PDFReaderActivity::class.java.name, intent!!.component?.className)
        val reader = Robolectric.buildActivity(PDFReaderActivity::class.java, intent).setup().get()
        // Both the title and the preview count must match, since previews fill in after the title.
        TestDevice.waitFor("${file.name} in the reader") {
            reader.findViewById<TextView>(R.id.title_name_view).text == file.name &&
                reader.viewModel.previews.value?.size == pages
        }
        assertEquals(file.path, PdfApplication.instance.appViewModel.currentItem.value?.filePath)
        return reader
    }

    /** The content of the dialog shown under [tag]. */
    fun dialog(activity: FragmentActivity, tag: String): View {
        // The fragment can be added before its view exists, so the wait is for the view.
        TestDevice.waitFor("dialog $tag") { (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.view != null }
        return (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
    }

    fun type(dialog: View, editId: Int, text: String) {
        // setText replaces the default name the dialog filled in.
        dialog.findViewById<EditText>(editId).setText(text)
        ListsDevice.idle()
    }

    fun click(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        ListsDevice.idle()
    }

}
