/*
 * Covers two ways the Home tab's PDF list gets built. The first starts without all-files access,
 * follows the allow button to the system Settings screen, grants the app-op and returns. The
 * second starts with access and an empty list, indexes a PDF and switches tabs away and back. PDFs
 * become visible through DeviceMediaStore.put, and list checks use ListsDevice.waitFor because the
 * lists load off the main thread.
 */
package com.pelveno.pdfreader.lists

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.provider.Settings
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.TestDevice
import com.pelveno.pdfreader.ui.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Without all-files access the Home tab shows the "allow" panel; granting it copies the
 * demo files out and builds the pages, whose PDF list shows the user's PDFs and the demo PDF,
 * newest first.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowMediaScanner::class])
class HomeListTest {

    @Test
    fun grantingAccessBuildsHomeListNewestFirst() {
        val sdcard = ListsDevice.setUp(allFilesAccess = false)
        DeviceMediaStore.put(
            TestDevice.pdf(File(sdcard, "Download/older.pdf"), "older", minutesAgo = 120),
            TestDevice.pdf(File(sdcard, "Documents/newer.pdf"), "newer", minutesAgo = 60),
        )
        val main = ListsDevice.startMain()
        val home = ListsDevice.tab(main)
        assertTrue(home is HomeFragment)
        val panel = home.requireView().findViewById<View>(R.id.not_permission_view)
        assertEquals(View.VISIBLE, panel.visibility)
        // No page "f0" exists yet, so there is no PDF list to find.
        assertEquals(null, ListsDevice.pdfList(home))

        home.requireView().findViewById<View>(R.id.allow_btn_view).performClick()
        ListsDevice.idle()
        // The allow button opens the Settings screen for a result.
        val settings = shadowOf(main).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.intent.action)
        // The user turns the switch on and comes back.
        val app = RuntimeEnvironment.getApplication()
        // Setting the app-op to allowed is what grants access; it must happen before the result
        // arrives, since the app reacts to that result.
        shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED
        )
        // Settings returns RESULT_CANCELED even when the switch was turned on, so the app must
        // check the permission again rather than trust the result code.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)

        // Four rows: DEMO.pdf, the ad row and the two user PDFs.
        ListsDevice.waitFor("PDF list with the demo file", { ListsDevice.names(ListsDevice.pdfList(home)) }) { ListsDevice.names(ListsDevice.pdfList(home)).size == 4 }
        assertEquals(View.GONE, panel.visibility)
        assertEquals(4, home.requireView().findViewById<TabLayout>(R.id.tab_layout).tabCount)
        assertTrue(File(sdcard, "com.docuscanpdf.reader/Example/DEMO.pdf").isFile)
        // DEMO.pdf was just written, so it is newest and comes before newer.pdf (60 minutes) and
        // older.pdf (120); the ad row sits second.
        assertEquals(listOf("DEMO.pdf", "(ad)", "newer.pdf", "older.pdf"), ListsDevice.names(ListsDevice.pdfList(home)))
    }

    @Test
    fun aPdfSavedWhileHomeWasEmptyShowsWhenTheUserComesBack() {
        val sdcard = ListsDevice.setUp(allFilesAccess = true)
        val main = ListsDevice.startMain()
        // Waiting for the empty list makes sure new.pdf is indexed only after the first load has
        // run.
        ListsDevice.waitFor("the empty Home list") { ListsDevice.pdfList(ListsDevice.tab(main)) != null }
        DeviceMediaStore.put(TestDevice.pdf(File(sdcard, "Download/new.pdf"), "new"))
        val tabs = main.findViewById<BottomNavigationView>(R.id.nav_view)
        // Leaving for Tools and returning to Home is the user coming back; only that return can
        // make the list pick up new.pdf.
        tabs.selectedItemId = R.id.navigation_tools
        ListsDevice.idle()
        tabs.selectedItemId = R.id.navigation_home
        ListsDevice.waitFor("new.pdf on Home", { ListsDevice.names(ListsDevice.pdfList(ListsDevice.tab(main))) }) {
            "new.pdf" in ListsDevice.names(ListsDevice.pdfList(ListsDevice.tab(main)))
        }
    }
}
