/*
 * Each test puts a three-page PDF on storage and in the media store, then reaches the reader by a
 * different route. The routes are a tap in the Home list, an ACTION_VIEW intent carrying a content
 * uri from OtherAppFiles passed through the splash, and a notification from NotificationHelper
 * whose tap goes through StartActivity. The last is the Tools tab's document picker answered with
 * a shared uri. On every route the reader is followed from the main screen, waited on until
 * loaded, and checked to show the first of its three pages. Further checks cover going to a page,
 * the Recent tab, and the password dialog of an encrypted file.
 */
package com.pelveno.pdfreader.reader

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.ContentUris
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.notification.NotificationHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.lists.DeviceMediaStore
import com.pelveno.pdfreader.lists.ListsDevice
import com.pelveno.pdfreader.lists.ShadowMediaScanner
import com.pelveno.pdfreader.pdfcode.MuPDFReaderView
import com.pelveno.pdfreader.ui.pdf.PDFReaderActivity
import com.pelveno.pdfreader.ui.splash.StartActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * A PDF opens in the reader from the Home list, from another app, from a notification
 * link and from the Tools picker; an encrypted one asks for its password; a read file is listed
 * under Recent.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowMediaScanner::class])
class OpenPdfTest {

    private lateinit var sdcard: File
    private lateinit var three: File

    @Before
    fun device() {
        sdcard = ListsDevice.setUp(allFilesAccess = true)
        // Three pages give the go-to-page dialog two out-of-range ends to refuse, 0 and 4.
        three = Reader.pdf(File(sdcard, "Download/three.pdf"), "First page", "Second page", "Third page")
        DeviceMediaStore.put(three)
    }

    @Test
    fun tapInHomeListOpensReaderGoesToPageAndListsItUnderRecent() {
        val main = ListsDevice.startMain()
        Reader.tapInHomeList(main, "three.pdf")
        val reader = Reader.loaded(Reader.follow(main, PDFReaderActivity::class.java).get())
        Reader.closeEditGuide(reader)
        Reader.screenshot(reader, "PDFReaderActivity")
        Reader.assertShowsFirstOfThree(reader)

        // "more" -> go to page: 0 and 4 leave OK disabled, 3 shows page 3.
        reader.findViewById<View>(R.id.title_parent).findViewById<View>(R.id.right_icon_view).performClick()
        ListsDevice.idle()
        val menu = reader.supportFragmentManager.findFragmentByTag("tag_details_more_menu") as DialogFragment
        // Position 0 of the More menu opens the go-to-page dialog, whose tag is looked up next.
        menu.requireDialog().findViewById<RecyclerView>(R.id.more_menu_list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ListsDevice.idle()
        val skip = reader.supportFragmentManager.findFragmentByTag("tag_skip_page") as DialogFragment
        val edit = skip.requireDialog().findViewById<EditText>(R.id.page_number_edit_view)
        val ok = skip.requireDialog().findViewById<View>(R.id.ok_btn_view)
        for (refused in listOf("0", "4")) {
            edit.setText(refused)
            // OK is checked after each setText, so its enabled state follows the text as it
            // changes.
            assertFalse(ok.isEnabled)
        }
        edit.setText("3")
        ok.performClick()
        ListsDevice.idle()
        // The label counts pages from 1 while displayedViewIndex counts from 0, so page 3 is index
        // 2.
        assertEquals("3/3", Reader.label(reader))
        assertEquals(2, reader.findViewById<MuPDFReaderView>(R.id.pdf_reader_view).displayedViewIndex)

        // Back to the list: the Recent tab shows the file.
        Reader.pressBack(reader)
        // A single back finishes the reader here, since nothing was edited.
        assertTrue(reader.isFinishing)
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_recent
        ListsDevice.idle()
        val recent = ListsDevice.tab(main)
        // Polled, since the Recent list fills only after the read has been recorded.
        ListsDevice.waitFor("three.pdf under Recent") { "three.pdf" in ListsDevice.names(ListsDevice.pdfList(recent)) }
    }

    @Test
    fun fileHandedOverByAnotherAppOpensInReader() {
        // The uri carries only a name and size, with no file path, so the app has to open it
        // through the content resolver.
        val shared = OtherAppFiles.share(three)
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(shared, "application/pdf")
            .addCategory(Intent.CATEGORY_DEFAULT).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val main = Reader.throughSplash(view)
        Reader.assertShowsFirstOfThree(Reader.loaded(Reader.follow(main, PDFReaderActivity::class.java).get()))
    }

    @Test
    fun notificationLinkOfANewPdfOpensIt() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The app saw the new file in MediaStore and posted a notification for it.
        val files = MediaStore.Files.getContentUri("external")
        // Looks up the file's media store row by its path in the _data column; the row's _ID
        // builds the content uri that the notification carries.
        val row = app.contentResolver.query(files, arrayOf(MediaStore.MediaColumns._ID), "_data = ?", arrayOf(three.path), null)!!
            .use { it.moveToFirst(); ContentUris.withAppendedId(files, it.getLong(0)) }
        NotificationHelper.showFileTaskNotification("New PDF", "three.pdf", row)
        // single() fails if any other notification was posted as well.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()

        // The user taps it: the trampoline clears the task and starts the splash with the link.
        val tapped = shadowOf(posted.contentIntent).savedIntent
        val trampoline = Robolectric.buildActivity(StartActivity::class.java, tapped).setup().get()
        // Gives 300 ms of main-looper time so that any start the trampoline schedules has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val link = shadowOf(trampoline).nextStartedActivity
        // The link handed on uses the "PDFReader" scheme, not the media store uri.
        assertEquals("PDFReader", link.data?.scheme)
        val main = Reader.throughSplash(link)
        Reader.assertShowsFirstOfThree(Reader.loaded(Reader.follow(main, PDFReaderActivity::class.java).get()))
    }

    @Test
    fun toolsPickerOpensReader() {
        val main = ListsDevice.startMain()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_tools
        ListsDevice.idle()
        val tools = ListsDevice.tab(main)
        val cards = tools.requireView().findViewById<RecyclerView>(R.id.top_tools_list)
        cards.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The picker is started for a result, so the test waits on that queue before taking the
        // intent.
        ListsDevice.waitFor("picker opened") { shadowOf(main).peekNextStartedActivityForResult() != null }
        val picker = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        // EXTRA_MIME_TYPES must hold exactly one type, application/pdf.
        assertEquals("application/pdf", picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)?.single())
        // The user picks the file in the system picker (a documents provider of another app).
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, Intent().setData(OtherAppFiles.share(three)))
        Reader.assertShowsFirstOfThree(Reader.loaded(Reader.follow(main, PDFReaderActivity::class.java).get()))
    }

    @Test
    fun encryptedPdfAsksForItsPasswordAndRefusesAWrongOne() {
        // The file is written with a password, so it cannot be opened without it.
        DeviceMediaStore.put(Reader.pdf(File(sdcard, "Download/locked.pdf"), "Secret page", password = "s3cret"))
        val main = ListsDevice.startMain()
        Reader.tapInHomeList(main, "locked.pdf")
        // The lock dialog opens on the main screen, before any reader activity starts.
        val dialog = main.supportFragmentManager.findFragmentByTag("tag_lock") as DialogFragment
        val password = dialog.requireDialog().findViewById<EditText>(R.id.password_edit_view)
        val confirm = dialog.requireDialog().findViewById<View>(R.id.confirm_btn_view)
        val hint = dialog.requireDialog().findViewById<View>(R.id.password_error_hint_view)

        password.setText("wrong")
        confirm.performClick()
        // Polled, since the password check completes asynchronously.
        ListsDevice.waitFor("wrong password refused") { hint.visibility == View.VISIBLE }
        // A refused password must start no activity.
        assertNull(shadowOf(main).peekNextStartedActivity())

        password.setText("s3cret")
        confirm.performClick()
        val reader = Reader.loaded(Reader.follow(main, PDFReaderActivity::class.java).get())
        assertEquals("1/1", Reader.label(reader))
        // Text drawn at the top shows that the page was decrypted and rendered, not just that the
        // reader opened.
        Reader.assertTextDrawnAtTop(reader)
    }
}
