/*
 * Checks the review prompt against one Word document placed on the device and listed on the Home
 * tab. `openAndLeave` opens that document and comes back to main; the test does this twice.
 * Between the two runs, it gives five stars in the review dialog and checks the store intent and
 * the stored reviewed flag. The second run must bring no dialog. `openAndLeave` builds the preview
 * activity from the intent main recorded, lets it load, presses back, and tears it down through
 * pause, stop and destroy, so main sees the return.
 */
package com.pelveno.pdfreader.settings

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.lists.DeviceMediaStore
import com.pelveno.pdfreader.lists.ListsDevice
import com.pelveno.pdfreader.lists.ShadowMediaScanner
import com.pelveno.pdfreader.ui.dialog.GpReviewDialog
import com.pelveno.pdfreader.ui.main.MainActivity
import com.pelveno.pdfreader.ui.other.OtherFilePreviewActivity
import com.pelveno.pdfreader.utils.Prefs
import com.pelveno.pdfreader.widgets.RatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * The automatic review prompt: leaving a document the user opened from the list brings
 * the star rating up on the main screen; 5 stars open the store page, and the prompt does not come
 * again that day.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMediaScanner::class])
class ReviewPromptTest {

    @Test
    fun leavingADocumentPromptsOnceADayAndFiveStarsOpenTheStore() {
        // All-files access lets the lists read the file created below.
        val sdcard = ListsDevice.setUp(allFilesAccess = true)
        // The file is written and registered with `DeviceMediaStore`, so the Word page lists it.
        DeviceMediaStore.put(File(sdcard, "Documents/notes.docx").apply { parentFile?.mkdirs(); writeText("notes") })
        val main = ListsDevice.startMain()

        openAndLeave(main)
        // Exactly one review dialog after the first return; `single()` fails otherwise.
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<GpReviewDialog>().single().requireDialog()
        val bar = dialog.findViewById<RatingBar>(R.id.rating_bar)
        // One pixel inside the right edge of the bar's fifth child, in the bar's own coordinates,
        // since the touch is dispatched to the bar itself.
        val x = bar.getChildAt(4).right - 1f
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, 1f, 0)) }
        dialog.findViewById<View>(R.id.rate_btn).performClick()
        ListsDevice.idle()
        val store = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=com.example.viewer"), store.data)
        // The stored flag that keeps the prompt from coming back.
        assertTrue(Prefs.getBoolean2("key_reviewed", false))

        openAndLeave(main)
        // Compared with an empty list so a failure prints the dialogs that did show.
        assertEquals(emptyList<GpReviewDialog>(), main.supportFragmentManager.fragments.filterIsInstance<GpReviewDialog>())
    }

    /** Opens the Word file from the Home tab's Word page and goes back once the loading is over. */
    private fun openAndLeave(main: MainActivity) {
        val home = ListsDevice.tab(main)
        // Page 1 of the Home pager is the Word page.
        home.requireView().findViewById<ViewPager2>(R.id.home_view_pager).currentItem = 1
        var list: RecyclerView? = null
        ListsDevice.waitFor("the Word page") {
            // ViewPager2's fragment adapter tags the fragment at position 1 as "f1" when item ids
            // are the default positions.
            list = home.childFragmentManager.findFragmentByTag("f1")?.view?.findViewById(R.id.pdf_list)
            // Waits until the first row is laid out, since the list fills asynchronously.
            list?.findViewHolderForAdapterPosition(0) != null
        }
        list!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ListsDevice.idle()
        // Robolectric only records started intents, so the preview is built from the one main
        // started.
        val controller = Robolectric.buildActivity(OtherFilePreviewActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        // Three seconds, so the preview's loading is over before back is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        controller.get().onBackPressed()
        // Runs the preview's leaving callbacks before main is idled and checked.
        controller.pause().stop().destroy()
        ListsDevice.idle()
    }
}
