/*
 * Drives the app through three language choices and checks the visible text after each one.
 * `choose` picks a row on a `LanguageActivity`, confirms it, and follows to a fresh
 * `MainActivity`. It goes through the splash first when the language screen started it, which
 * happens when the change came from Settings. `settingsLanguage` walks Tools, then Settings, then
 * Language to reach a new `LanguageActivity`. `tabs` and `firstToolCard` read labels straight off
 * the views of the newest main screen, so each check shows the resources that activity loaded.
 * Between choices, a data message is handed to the messaging service so the title of the posted
 * notification can be compared with Japanese strings.
 */
package com.pelveno.pdfreader.settings

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.res.Configuration
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.language.LanguageBean
import com.chad.library.adapter4.BaseQuickAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.Screens
import com.pelveno.pdfreader.TestDevice
import com.pelveno.pdfreader.lists.ListsDevice.idle
import com.pelveno.pdfreader.services.PDFFirebaseMessagingService
import com.pelveno.pdfreader.ui.language.LanguageActivity
import com.pelveno.pdfreader.ui.main.MainActivity
import com.pelveno.pdfreader.ui.settings.SettingsActivity
import com.pelveno.pdfreader.ui.splash.SpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Locale

/**
 * The screens and the reminders show the language chosen on the first-run language
 * screen, then the one chosen in Settings → Language, until English is chosen again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AppLanguageTest {

    /**
     * The application, which supplies the notification manager and the locale-specific context
     * used below.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One instance launches the app and follows every screen started during this test.
     */
    private val screens = Screens()

    @Test
    fun theChosenLanguageIsShownUntilEnglishIsChosenAgain() {
        TestDevice.setUp(allFilesAccess = true)
        // Granted so the notification posted later in the test is allowed to show.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // First run: the splash leads to the language screen, and choosing there returns the main
        // screen without a splash detour.
        var main = choose(screens.follow(screens.launch(), LanguageActivity::class.java), "Español")
        // Titles are compared in menu order, so a reordered menu fails here as well.
        assertEquals(listOf("Inicio", "Marcadores", "Recientes", "Herramientas"), tabs(main))
        assertEquals("Gestor de archivos", firstToolCard(main))

        // Each choice returns a new main activity, so the old reference is replaced; later reads
        // must use the screen built after the change.
        main = choose(settingsLanguage(main), "日本語")
        assertEquals(listOf("ホーム", "ブックマーク", "最近", "ツール"), tabs(main))
        // The service is created and given a data-only message directly, so the app's own handler
        // builds the notification, not the system.
        Robolectric.buildService(PDFFirebaseMessagingService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("sender@fcm.googleapis.com").setMessageId("m1").addData("intent", "106").build()
        )
        // Lets the handler's posted work run before the notification manager is read.
        idle()
        // Looks the notification up by id and reads its title from the extras.
        val title = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(11123)
            .extras.getString(Notification.EXTRA_TITLE)
        // Strings resolved through a Japanese configuration show what that locale should display,
        // whatever locale the test process runs in. The posted title may be any one of three merge
        // titles, so membership is checked, and the title itself is the failure message.
        val japanese = app.createConfigurationContext(Configuration().apply { setLocale(Locale.JAPAN) })
        val mergeTitles = listOf(R.string.notification_merge_a_title, R.string.notification_merge_b_title, R.string.notification_merge_c_title)
        assertTrue(title, title in mergeTitles.map { japanese.getString(it) })

        // English again: the tab titles return to the default strings.
        main = choose(settingsLanguage(main), "English")
        assertEquals(listOf("Home", "Bookmarks", "Recent", "Tools"), tabs(main))
    }

    /** Picks [name] on the language screen and confirms; the main screen that then shows. */
    private fun choose(language: LanguageActivity, name: String): MainActivity {
        val list = language.findViewById<RecyclerView>(R.id.rv_list)
        @Suppress("UNCHECKED_CAST")
        val row = (list.adapter as BaseQuickAdapter<LanguageBean, *>).items.indexOfFirst { it.name == name }
        // View holders exist only for laid-out rows, so a row far down the list would be null
        // without scrolling to it first.
        list.scrollToPosition(row)
        idle()
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        language.findViewById<View>(R.id.title_right_view).performClick()
        idle()
        // From Settings the app restarts at the splash.
        val next = shadowOf(language).peekNextStartedActivity().component?.className
        // A change made from Settings restarts at the splash: the splash is followed first, then
        // the main screen it starts.
        val from = if (next == SpActivity::class.java.name) screens.follow(language, SpActivity::class.java) else language
        return screens.follow(from, MainActivity::class.java)
    }

    /** Tools → Settings → Language. */
    private fun settingsLanguage(main: MainActivity): LanguageActivity {
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_tools
        idle()
        // Position 2 of the bottom tools list is the entry that starts `SettingsActivity`;
        // `follow` asserts that class.
        main.findViewById<RecyclerView>(R.id.bottom_tools_list).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val settings = screens.follow(main, SettingsActivity::class.java)
        // Position 0 of the Settings list leads to the language screen.
        settings.findViewById<RecyclerView>(R.id.top_tools_list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return screens.follow(settings, LanguageActivity::class.java)
    }

    private fun tabs(main: MainActivity): List<String> {
        val menu = main.findViewById<BottomNavigationView>(R.id.nav_view).menu
        // One title per menu item, in menu order.
        return (0 until menu.size()).map { menu.getItem(it).title.toString() }
    }

    private fun firstToolCard(main: MainActivity): String {
        // Switching to Tools stays in effect on this main screen after the method returns.
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_tools
        idle()
        val card = main.findViewById<RecyclerView>(R.id.top_tools_list).findViewHolderForAdapterPosition(0)!!.itemView
        return card.findViewById<TextView>(R.id.function_name_view).text.toString()
    }
}
