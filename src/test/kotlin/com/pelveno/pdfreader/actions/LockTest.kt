/*
 * Drives the app's three ways of setting and removing a PDF password: the Tools lock tool, a row's
 * menu and the Tools unlock tool. Each result is checked on disk by loading the file with pdfbox,
 * with and without the password. Robolectric does not start the tool screens or the reader. So
 * tool builds PasswordOperationsActivity from the recorded intent, and openedInReader checks the
 * recorded intent and reads the item the app's view model holds. Every password prompt is the
 * EnterPasswordDialog under the tag tag_lock, which enter fills and confirms.
 */
package com.pelveno.pdfreader.actions

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.TestDevice
import com.pelveno.pdfreader.adapter.PdfSplitAdapter
import com.pelveno.pdfreader.common.PDFFunctionID
import com.pelveno.pdfreader.databinding.DialogEnterPasswordBinding
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.item.PdfFunctionItem
import com.pelveno.pdfreader.lists.DeviceMediaStore
import com.pelveno.pdfreader.lists.ListsDevice
import com.pelveno.pdfreader.lists.ShadowMediaScanner
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.ui.dialog.EnterPasswordDialog
import com.pelveno.pdfreader.ui.dialog.LockResultDialog
import com.pelveno.pdfreader.ui.main.MainActivity
import com.pelveno.pdfreader.ui.pdf.PDFReaderActivity
import com.pelveno.pdfreader.ui.pdf.password.PasswordOperationsActivity
import com.pelveno.pdfreader.ui.tools.ToolsFragment
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Tools "Lock PDF" / "Unlock PDF" and a row's menu lock a PDF with a password and take it
 * off again; a locked PDF opened from the list asks for the password first.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowMediaScanner::class])
class LockTest {

    private fun home(vararg files: File): MainActivity {
        DeviceMediaStore.put(*files)
        return ListsDevice.startMain()
    }

    /**
     * Each PDF has one page showing its own name and is dated 60 minutes back.
     */
    private fun pdf(sdcard: File, name: String) = TestDevice.pdf(File(sdcard, "Download/$name"), name, minutesAgo = 60)

    /** Whether pdfbox opens [file] with [password] (none when null). */
    private fun opens(file: File, password: String? = null): Boolean =
        runCatching { (if (password == null) PDDocument.load(file) else PDDocument.load(file, password)).close() }.isSuccess

    /** Tools tab, then the tool [code]: the screen it starts, as Android starts it. */
    private fun tool(main: MainActivity, code: Int): PasswordOperationsActivity {
        // Setting the bottom navigation's selected item switches to the Tools tab; idling lets its
        // list be laid out before the tap.
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_tools
        ListsDevice.idle()
        HomeScreen.tap<PdfFunctionItem>((ListsDevice.tab(main) as ToolsFragment).binding.topToolsList) { it.functionId == code }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(PasswordOperationsActivity::class.java.name, intent.component?.className)
        // Robolectric only records the started intent, so the screen is built and set up from it
        // here; idling afterwards lets it fill its file list.
        return Robolectric.buildActivity(PasswordOperationsActivity::class.java, intent).setup().get().also { ListsDevice.idle() }
    }

    /** Types [password] into the password dialog shown on [activity] and confirms it. */
    private fun enter(activity: FragmentActivity, password: String): DialogEnterPasswordBinding {
        val dialog = HomeScreen.dialog<EnterPasswordDialog>(activity, "tag_lock").binding
        dialog.passwordEdit.setText(password)
        dialog.confirmBtn.performClick()
        // Idling lets what the confirm starts run before the caller checks the file or the next
        // screen.
        ListsDevice.idle()
        // The binding is returned so a caller can check the error hint after a wrong password.
        return dialog
    }

    private fun openedInReader(from: Activity): PdfFileItem {
        assertEquals(PDFReaderActivity::class.java.name, shadowOf(from).nextStartedActivity?.component?.className)
        ListsDevice.idle()
        // The reader's file is read from the application's view model; !! fails the test if no
        // item was set.
        return PdfApplication.instance.appViewModel.currentItem.value!!
    }

    @Test
    fun lockPdfToolLocksWithThePasswordAndOffersToOpenIt() {
        val sdcard = ListsDevice.setUp(allFilesAccess = true)
        val a = pdf(sdcard, "a.pdf")
        val main = home(a)
        HomeScreen.list(main, "a.pdf")
        val lock = tool(main, PDFFunctionID.lock())
        HomeScreen.tap<PdfFileItem>(lock.binding.pdfList) { it.fileName == "a.pdf" }

        val dialog = HomeScreen.dialog<EnterPasswordDialog>(lock, "tag_lock").binding
        // The confirm button stays disabled while the password field is empty.
        assertFalse("no password, no lock", dialog.confirmBtn.isEnabled)
        enter(lock, "abc")
        // After the lock the file no longer loads without a password, but it does with abc.
        assertFalse(opens(a))
        assertTrue(opens(a, "abc"))

        // Yes on the result dialog asks for the password again and then opens the reader with it.
        HomeScreen.dialog<LockResultDialog>(lock, "tag_lock_result").binding.yesBtn.performClick()
        enter(lock, "abc")
        assertEquals("abc", openedInReader(lock).password)
        // Back on Home, the row of a.pdf is expected to turn locked; the list and the item are
        // looked up again each round.
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_home
        TestDevice.waitFor("Home list shows a.pdf locked") {
            ListsDevice.pdfList(ListsDevice.tab(main))?.let { HomeScreen.item(it, "a.pdf").isLocked } == true
        }
    }

    @Test
    fun lockedRowAsksForThePasswordAndTheMenuTakesItOff() {
        val sdcard = ListsDevice.setUp(allFilesAccess = true)
        val a = pdf(sdcard, "a.pdf")
        val main = home(a)
        val list = HomeScreen.list(main, "a.pdf")
        HomeScreen.menu(main, list, "a.pdf", PDFFunctionID.setPassword)
        enter(main, "abc")
        // Waits for the lock icon on the row, fetching the row again on each round of the looper.
        TestDevice.waitFor("row shows the lock") {
            HomeScreen.row(list, "a.pdf").findViewById<View>(R.id.file_locked_view).visibility == View.VISIBLE
        }
        assertFalse(opens(a))

        HomeScreen.row(list, "a.pdf").performClick()
        // A wrong password shows the error hint and starts no screen.
        val wrong = enter(main, "abd")
        assertEquals(View.VISIBLE, wrong.passwordErrorHint.visibility)
        assertEquals(null, shadowOf(main).nextStartedActivity)
        enter(main, "abc")
        assertEquals("abc", openedInReader(main).password)

        HomeScreen.menu(main, list, "a.pdf", PDFFunctionID.openPassword)
        enter(main, "abc")
        assertTrue(opens(a))
        // isEncrypted is checked too, because loading alone also succeeds for a file encrypted
        // without a user password.
        assertFalse(PDDocument.load(a).use { it.isEncrypted })
    }

    @Test
    fun unlockPdfToolTakesThePasswordOff() {
        val sdcard = ListsDevice.setUp(allFilesAccess = true)
        val a = pdf(sdcard, "a.pdf")
        // a.pdf is locked with abc by pdfbox itself, using a 128-bit key, before the app sees it.
        PDDocument.load(a).use { doc ->
            doc.protect(StandardProtectionPolicy("abc", "abc", AccessPermission()).apply { encryptionKeyLength = 128 })
            doc.save(a)
        }
        // open.pdf stays unlocked, so the next check shows that the unlock tool leaves it out.
        val main = home(a, pdf(sdcard, "open.pdf"))
        HomeScreen.list(main, "a.pdf", "open.pdf")
        val unlock = tool(main, PDFFunctionID.unlock())
        // The unlock tool offers only the locked file.
        assertEquals(listOf("a.pdf"), (unlock.binding.pdfList.adapter as PdfSplitAdapter).items.map { it.fileName })
        HomeScreen.tap<PdfFileItem>(unlock.binding.pdfList) { it.fileName == "a.pdf" }
        enter(unlock, "abc")

        assertTrue(opens(a))
        HomeScreen.dialog<LockResultDialog>(unlock, "tag_lock_result").binding.yesBtn.performClick()
        // After the unlock, yes on the result dialog opens a.pdf in the reader with no further
        // password entry.
        assertEquals("a.pdf", openedInReader(unlock).fileName)
    }
}
