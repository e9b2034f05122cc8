/*
 * Robolectric tests that drive the settings screen from a real main screen: setup reaches Settings
 * through the Tools tab, and each test then clicks rows by adapter position and checks the intent
 * that was asked for. Navigation is followed by hand: open() reads the next intent recorded on the
 * current activity's shadow, checks its target class and builds that activity from the same
 * intent, as Android would launch it. The language test uses the one Settings instance for two
 * visits, so the second visit sees the preference written by the first.
 */
package com.pelveno.pdfreader.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.TestDevice
import com.pelveno.pdfreader.lists.ListsDevice.idle
import com.pelveno.pdfreader.ui.language.LanguageActivity
import com.pelveno.pdfreader.ui.main.MainActivity
import com.pelveno.pdfreader.ui.settings.SettingsActivity
import com.pelveno.pdfreader.ui.splash.SpActivity
import com.pelveno.pdfreader.utils.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Settings and language: Settings (from the Tools tab) lists the language, privacy
 * policy and user agreement rows; choosing German stores it and restarts the task at the splash,
 * and the language screen then lists German first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SettingsLanguageTest {

    /**
     * Built in setup from the intent MainActivity recorded; both tests use it, and the language
     * test uses it for both of its visits.
     */
    private lateinit var settings: SettingsActivity

    @Before
    fun device() {
        // Runs before any activity is built, so the main screen starts with all-files access
        // already granted.
        TestDevice.setUp(allFilesAccess = true)
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtras(Bundle())
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Setting selectedItemId switches tabs as a tap would; idle() then runs the fragment
        // transaction and list layout so the rows have view holders.
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_tools
        idle()
        // Row 2 of the lower tools list is the one that leads to Settings.
        row(main, R.id.bottom_tools_list, 2).performClick()
        settings = open(main, SettingsActivity::class.java)
    }

    @Test
    fun privacyPolicyAndUserAgreementOpenInTheBrowser() {
        // Rows 1 and 2 of Settings are clicked in turn; each started intent is popped right away,
        // so every pass reads only its own click's intent.
        val opened = (1..2).map {
            row(settings, R.id.top_tools_list, it).performClick()
            idle()
            val next = shadowOf(settings).nextStartedActivity
            next.action to next.data
        }
        // Comparing action and data pairs checks both the row order and that each row opens its
        // page for viewing.
        assertEquals(
            listOf(
                Intent.ACTION_VIEW to Uri.parse("https://docs.example/privacy-policy"),
                Intent.ACTION_VIEW to Uri.parse("https://docs.example/terms-of-service"),
            ),
            opened
        )
    }

    @Test
    fun choosingGermanStoresItRestartsAtTheSplashAndListsItFirstNextTime() {
        // Row 0 of the Settings list is the language row.
        row(settings, R.id.top_tools_list, 0).performClick()
        var language = open(settings, LanguageActivity::class.java)
        // Before any choice is made, English heads the list.
        assertEquals("English", names(language).first())
        // The index is looked up by the visible name; if Deutsch is missing, indexOf gives -1 and
        // row() fails on the null view holder.
        row(language, R.id.rv_list, names(language).indexOf("Deutsch")).performClick()
        // The title bar's right view confirms the choice.
        language.findViewById<View>(R.id.title_right_view).performClick()
        idle()
        // The stored value has language and country joined by a slash.
        assertEquals("de/DE", Prefs.getString("language"))
        val restart = shadowOf(language).nextStartedActivity
        assertEquals(SpActivity::class.java.name, restart.component?.className)
        // Only the two task flags are masked out, so other flags on the restart intent do not
        // matter, but both flags must be set for the old task to be cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        assertTrue(language.isFinishing)

        // The restarted splash is never built here, so this visit shows only the effect of the
        // stored preference on the list order.
        row(settings, R.id.top_tools_list, 0).performClick()
        language = open(settings, LanguageActivity::class.java)
        assertEquals("Deutsch", names(language).first())
    }

    /**
     * Reads only the rows laid out as children, in screen order, so names far down a long list
     * would not appear.
     */
    private fun names(language: LanguageActivity): List<String> {
        val list = language.findViewById<RecyclerView>(R.id.rv_list)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvName).text.toString() }
    }

    /**
     * Idling before and after lets the click's posted work reach startActivity and the new screen
     * finish its first layout; if nothing was started, the intent is null and this throws.
     */
    private fun <T : Activity> open(from: Activity, next: Class<T>): T {
        idle()
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(next.name, intent.component?.className)
        return Robolectric.buildActivity(next, intent).setup().get().also { idle() }
    }

    /**
     * Throws on !! when the position is not laid out, which is why callers idle first.
     */
    private fun row(activity: Activity, list: Int, position: Int): View =
        activity.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView
}
