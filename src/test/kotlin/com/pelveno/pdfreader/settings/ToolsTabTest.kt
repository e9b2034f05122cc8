/*
 * Robolectric tests of the Tools tab that keep the main screen's ActivityController, so the
 * night-mode test can recreate the same screen. Setup switches the bottom navigation to Tools.
 * Tests then click rows of the top list (the function cards) or the bottom list (the night switch
 * at 0 and Rate us at 1) and read the intent recorded on the main screen's shadow; each read
 * consumes that intent. The rating helper drives the review dialog with real touch events on the
 * star bar before it presses the dialog's button.
 */
package com.pelveno.pdfreader.settings

import android.app.UiModeManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.TestDevice
import com.pelveno.pdfreader.lists.ListsDevice.idle
import com.pelveno.pdfreader.ui.ScanPDFActivity
import com.pelveno.pdfreader.ui.main.MainActivity
import com.pelveno.pdfreader.ui.pdf.merge.PdfMergeActivity
import com.pelveno.pdfreader.ui.pdf.password.PasswordOperationsActivity
import com.pelveno.pdfreader.ui.pdf.split.PdfSplitActivity
import com.pelveno.pdfreader.utils.Prefs
import com.pelveno.pdfreader.widgets.RatingBar
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * The Tools tab: each function card opens its screen, the night switch turns night mode
 * on (stored as "1" and applied again at the next start), and "Rate us" asks for stars: 5 open the
 * store page, 2 the feedback mail.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ToolsTabTest {

    /**
     * Kept, rather than only the activity, so that recreate() can apply a configuration change to
     * this screen.
     */
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * A getter, so after recreate() it returns the new activity instance and not the destroyed
     * one.
     */
    private val main get() = controller.get()

    @Before
    fun device() {
        TestDevice.setUp(allFilesAccess = true)
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtras(Bundle())
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_tools
        idle()
    }

    @Test
    fun eachCardOpensItsScreen() {
        // Cards 0 to 5 are clicked in turn; each started intent is popped right away, so every
        // entry records that card alone.
        val opened = (0 until 6).map { position ->
            row(R.id.top_tools_list, position).performClick()
            idle()
            val next = shadowOf(main).nextStartedActivity
            // The first card starts the system document picker, which has no component, so its
            // action is used instead of a class name; the is_lock extra tells the two password
            // cards apart, true for the first and false for the second.
            listOf(next.component?.className ?: next.action, next.extras?.get("is_lock"))
        }
        assertEquals(
            listOf(
                listOf(Intent.ACTION_OPEN_DOCUMENT, null),
                listOf(PdfMergeActivity::class.java.name, null),
                listOf(PdfSplitActivity::class.java.name, null),
                listOf(ScanPDFActivity::class.java.name, null),
                listOf(PasswordOperationsActivity::class.java.name, true),
                listOf(PasswordOperationsActivity::class.java.name, false),
            ),
            opened
        )
    }

    @Test
    fun nightSwitchStoresOneAndTheNextStartComesUpInNightMode() {
        val uiMode = main.getSystemService(UiModeManager::class.java)
        // The click goes to the ivSwitch view inside bottom row 0, not to the row itself.
        row(R.id.bottom_tools_list, 0).findViewById<View>(R.id.ivSwitch).performClick()
        idle()
        // Checks what the app asked UiModeManager for, before any configuration change.
        assertEquals(UiModeManager.MODE_NIGHT_YES, shadowOf(uiMode).applicationNightMode)
        // The system applies the app's night mode: the screen is recreated in the night configuration.
        RuntimeEnvironment.setQualifiers("+night")
        // The preference is checked after recreation, so the stored value must survive the screen
        // being rebuilt in the night configuration.
        controller.recreate()
        idle()
        assertEquals("1", Prefs.getString("app.night.mode"))

        // The next start of the process: the system has forgotten nothing, but the app applies the
        // stored choice itself.
        uiMode.setApplicationNightMode(UiModeManager.MODE_NIGHT_NO)
        // Calling the application's onCreate again plays a fresh process start; it must read the
        // stored 1 and set night mode back to YES.
        RuntimeEnvironment.getApplication().onCreate()
        assertEquals(UiModeManager.MODE_NIGHT_YES, shadowOf(uiMode).applicationNightMode)
    }

    @Test
    fun rateUsFiveStarsOpensTheStorePageAndTwoStarsTheFeedbackMail() {
        // Each rateUs call pops its own started intent before the next call, so the two checks
        // cannot see each other's intents.
        rateUs(5)
        val store = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=com.example.viewer"), store.data)

        rateUs(2)
        val mail = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // Only the scheme is checked, so the mail's address and body can change without failing
        // the test.
        assertEquals("mailto", mail.data?.scheme)
    }

    /** Taps "Rate us", touches the bar at the given star and taps the rate button. */
    private fun rateUs(stars: Int) {
        // Row 1 of the bottom list opens the review dialog under the tag tag_gp_review.
        row(R.id.bottom_tools_list, 1).performClick()
        idle()
        val dialog = (main.supportFragmentManager.findFragmentByTag("tag_gp_review") as DialogFragment).requireDialog()
        val bar = dialog.findViewById<RatingBar>(R.id.rating_bar)
        // The touch lands one pixel inside the right edge of child stars - 1; for 5 stars that is
        // child 4, the last one, and y = 1 keeps the touch inside the top of the bar.
        val x = bar.getChildAt(stars - 1).right - 1f
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            // A down and an up at the same point make a tap rather than a drag.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, 1f, 0))
        }
        // The rate button acts on the rating the touch left on the bar, and idle() lets it start
        // the store or mail intent.
        dialog.findViewById<View>(R.id.rate_btn).performClick()
        idle()
    }

    /**
     * Goes through main, so it always searches the current activity instance; it throws when the
     * row is not laid out.
     */
    private fun row(list: Int, position: Int): View =
        main.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView
}
