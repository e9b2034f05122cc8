/*
 * Posts and manages the app's notifications: a persistent main notification with a custom layout,
 * reminders with randomly chosen localized texts, and file action or task alerts. Each public show
 * method checks notification permission first, applies the saved language where it resolves text,
 * makes sure the channel group and channel exist, builds the notification, and posts it through
 * the shared lazily created manager. Every tap target is a PendingIntent that opens StartActivity
 * with the action, notification id and file URI encoded in its data URI. Only showMainNotification
 * fills lastNotification, and getOrBuildMainNotification prefers that cached copy.
 */
package app.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationChannelGroupCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.ui.splash.StartActivity
import com.pelveno.pdfreader.utils.AdManager2
import com.pelveno.pdfreader.utils.PrefsHelper
import analytics.keys.AdConfig
import app.language.LanguageManager
import android.annotation.SuppressLint
import java.util.Locale

object NotificationHelper {
    // Constants
    const val ONE_HOUR_MILLIS = 3600 * 1000L

    const val REMIND_CHANNEL = "Remind Tips"
    const val REMIND_GROUP = "Remind Tips"
    const val DOCUMENT_CHANNEL = "PDF Reader Document"
    const val DOCUMENT_GROUP = "PDF Reader Document"

    /**
     * Fixed ids mean each kind of notification replaces its own earlier instance instead of
     * stacking. For example, two file action alerts both use 11130, so only the newer one stays
     * visible.
     */
    const val MAIN_NOTIFICATION_ID = 11180
    const val NIGHT_NOTIFICATION_ID = 11110
    const val FCM_NOTIFICATION_ID = 11120
    const val ADD_PASSWORD_NOTIFICATION_ID = 11121
    const val REMOVE_PASSWORD_NOTIFICATION_ID = 11122
    const val MERGE_NOTIFICATION_ID = 11123
    const val SPLIT_NOTIFICATION_ID = 11124
    const val EDIT_NOTIFICATION_ID = 11125
    const val FILE_ACTION_NOTIFICATION_ID = 11130
    const val FILE_TASK_NOTIFICATION_ID = 11140

    /**
     * The manager is created on first use from the application instance, so
     * PdfApplication.instance must already be set before any method here is called.
     */
    val manager by lazy {
        NotificationManagerCompat.from(PdfApplication.instance)
    }

    /**
     * This is written only by showMainNotification. buildMainNotification and
     * getOrBuildMainNotification never update it, so it holds the last main notification that was
     * actually posted.
     */
    var lastNotification: Notification? = null

    fun requestPostNotificationsPermission(
        activity: Context,
        listener: (granted: Boolean) -> Unit = {},
    ) {
        // The callback reports true only through onGranted and false only through onDenied. A
        // caller that passes no listener gets the default no-op, and the request result is then
        // dropped.
        XXPermissions.with(activity)
            .permission(Permission.POST_NOTIFICATIONS)
            .request(object : OnPermissionCallback {

                override fun onGranted(
                    permissions: MutableList<String?>,
                    all: Boolean,
                ) {
                    listener(true)
                }

                override fun onDenied(
                    permissions: MutableList<String?>,
                    never: Boolean,
                ) {
                    // The call to super keeps the library's default denial handling before the
                    // listener is told false.
                    super.onDenied(permissions, never)
                    listener(false)
                }
            })
    }

    fun requestNotificationServicePermission(
        activity: Context,
        listener: (granted: Boolean) -> Unit = {}
    ) {
        // This uses a raw permission string rather than a Permission constant. Its result reaches
        // the caller through the same true/false listener pattern as the POST_NOTIFICATIONS
        // request.
        XXPermissions.with(activity)
            .permission("android.permission.NOTIFICATION_SERVICE")
            .request(object : OnPermissionCallback {

                override fun onGranted(
                    permissions: MutableList<String?>,
                    all: Boolean,
                ) {
                    listener(true)
                }

                override fun onDenied(
                    permissions: MutableList<String?>,
                    never: Boolean,
                ) {
                    super.onDenied(permissions, never)
                    listener(false)
                }
            })
    }

    /**
     * Every posting path and isNotificationActive depend on this check. Without the grant, the
     * show methods return silently and nothing is posted.
     */
    fun hasNotificationPermission(): Boolean {
        return XXPermissions.isGranted(
            PdfApplication.instance, Permission.POST_NOTIFICATIONS
        )
    }

    @SuppressLint("MissingPermission")
    fun showTypedNotification(typeId: String) {
        // This first event is sent before the permission check, so it fires even when nothing is
        // posted afterwards. The matching event at the end fires only after notify has been
        // called.
        AdManager2.instance.sendEvent(AdConfig.instance.teamSdk47, "type1" to "2")
        if (!hasNotificationPermission()) {
            return
        }
        // Unknown type ids fall back to the FCM texts and FCM_NOTIFICATION_ID. For example, "999"
        // gives a random fcm title/body pair and id 11120.
        val (titleRes, bodyRes) = getTextsForType(typeId)
        val notificationId = getNotificationIdForType(typeId)

        // The locale is applied before getString so that titleRes and bodyRes resolve in the saved
        // language rather than the device default. The same block appears in showMainNotification
        // and buildReminderNotification.
        val savedLanguage = LanguageManager.getSavedLanguage()
        if (savedLanguage != null && savedLanguage.languageCode.isNotEmpty()) {
            val locale = Locale(savedLanguage.languageCode, savedLanguage.countryCode)
            Locale.setDefault(locale)
            val configuration = Configuration()
            configuration.locale = locale
            PdfApplication.instance.resources.updateConfiguration(
                configuration, PdfApplication.instance.resources.displayMetrics
            )
        }

        val title = PdfApplication.instance.getString(titleRes)
        val content = PdfApplication.instance.getString(bodyRes)
        // The empty fileUri ends up as an empty fileUri query value in the click intent.
        val notification = buildReminderNotification(title, content, notificationId, "")
        manager.notify(notificationId, notification)
        AdManager2.instance.sendEvent(AdConfig.instance.teamSdk48, "type1" to "2")
    }

    @SuppressLint("MissingPermission")
    fun showFileActionNotification(title: String, content: String, uri: Uri?) {
        AdManager2.instance.sendEvent(AdConfig.instance.teamSdk47, "type1" to "4")
        if (!hasNotificationPermission()) {
            return
        }
        // A null uri becomes an empty string, so the click intent always carries a fileUri
        // parameter, even if it is empty.
        val notification = buildReminderNotification(title, content, FILE_ACTION_NOTIFICATION_ID, uri?.toString()?:"")
        manager.notify(FILE_ACTION_NOTIFICATION_ID, notification)
        AdManager2.instance.sendEvent(AdConfig.instance.teamSdk48, "type1" to "4")
    }

    @SuppressLint("MissingPermission")
    fun showFileTaskNotification(title: String, content: String, uri: Uri?) {
        AdManager2.instance.sendEvent(AdConfig.instance.teamSdk47, "type1" to "4")
        if (!hasNotificationPermission()) {
            return
        }
        // This works like showFileActionNotification but uses its own id, so a task alert and an
        // action alert can be visible at the same time.
        val notification = buildReminderNotification(title, content, FILE_TASK_NOTIFICATION_ID, uri?.toString()?:"")
        manager.notify(FILE_TASK_NOTIFICATION_ID, notification)
        AdManager2.instance.sendEvent(AdConfig.instance.teamSdk48, "type1" to "4")
    }

    fun getOrBuildMainNotification(): Notification {
        // A fresh build here is not cached, and it is not posted. Only showMainNotification both
        // posts and caches.
        return lastNotification ?: buildMainNotification()
    }

    @SuppressLint("MissingPermission")
    fun showMainNotification() {
        if (!hasNotificationPermission()) {
            return
        }

        // Ensure latest language applied on rebuild
        val savedLanguage = LanguageManager.getSavedLanguage()
        if (savedLanguage != null && savedLanguage.languageCode.isNotEmpty()) {
            val locale = Locale(savedLanguage.languageCode, savedLanguage.countryCode)
            Locale.setDefault(locale)
            val configuration = Configuration()
            configuration.locale = locale
            PdfApplication.instance.resources.updateConfiguration(
                configuration, PdfApplication.instance.resources.displayMetrics
            )
        }

        // The notification is rebuilt on every call so that the red point and labels from
        // bindRemoteViews reflect the current time and language. Posting again under the same id
        // updates it in place.
        val notification = buildMainNotification()
        lastNotification = notification
        manager.notify(MAIN_NOTIFICATION_ID, notification)
    }

    fun refreshMainNotification() {
        showMainNotification()
    }

    fun notifyRedPointRefresh() {
        // Storing the click time hides the red point for the next hour. The broadcast tells
        // listeners in this process to refresh.
        PrefsHelper.instance.putLong2("notification.click.red.time", System.currentTimeMillis())
        LocalBroadcastManager.getInstance(PdfApplication.instance).sendBroadcast(Intent("action.refresh.notification.red.point"))
    }

    /**
     * Builds the ongoing main notification with the custom layout; alerts only once.
     */
    @Suppress("DEPRECATION")
    @SuppressLint("RemoteViewLayout")
    fun buildMainNotification(): Notification {
        val views = RemoteViews(PdfApplication.instance.packageName, R.layout.layout_notification_main)
        bindRemoteViews(views)

        // The group is created before the channel, because the channel refers to it through
        // setGroup. The existence checks make repeated builds do nothing extra after the first
        // one. NotificationManagerCompat does not create channels before Android O.
        if (manager.getNotificationChannelGroup(DOCUMENT_GROUP) == null) {
            manager.createNotificationChannelGroup(
                NotificationChannelGroupCompat.Builder(DOCUMENT_GROUP)
                    .setName(DOCUMENT_GROUP)
                    .setDescription(DOCUMENT_GROUP)
                    .build()
            )
        }

        // Once a channel exists, Android keeps its importance. Changing IMPORTANCE_MAX here
        // affects only installs where the channel has not been created yet.
        if (manager.getNotificationChannel(DOCUMENT_CHANNEL) == null) {
            val channel = NotificationChannelCompat.Builder(
                DOCUMENT_CHANNEL, NotificationManagerCompat.IMPORTANCE_MAX
            ).setName(DOCUMENT_CHANNEL)
                .setGroup(DOCUMENT_GROUP)
                .build()

            manager.createNotificationChannel(channel)
        }

        // The same RemoteViews serves as the legacy, collapsed and expanded content. setOngoing
        // keeps the notification from being swiped away, and setOnlyAlertOnce keeps repeated
        // refreshes under MAIN_NOTIFICATION_ID from alerting again.
        return NotificationCompat.Builder(PdfApplication.instance, DOCUMENT_CHANNEL)
            .setSmallIcon(R.drawable.notif_pdf_small)
            .setShowWhen(true)
            .setColor(ContextCompat.getColor(PdfApplication.instance, R.color.color_2))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContent(views)
            .setCustomContentView(views)
            .setCustomBigContentView(views)
            .setOnlyAlertOnce(true)
            .setGroupSummary(false)
            .setGroup(DOCUMENT_GROUP)
            .setOngoing(true)
            .setGroupSummary(false)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setDefaults(8)
            .setVibrate(null)
            .setVibrate(longArrayOf(0))
            .setSound(null)
            .setLights(0, 0, 0)
            .build()
    }

    fun bindRemoteViews(views: RemoteViews) {
        views.setTextViewText(R.id.tvDocment, PdfApplication.instance.getString(R.string.main_bottom_home))
        views.setTextViewText(R.id.tvBookmarks, PdfApplication.instance.getString(R.string.main_bottom_bookmarks))

        // show the red point when the last click was more than an hour ago
        val redPointTime = PrefsHelper.instance.getLong2("notification.click.red.time", 0L)
        // The red point is visible when more than one hour has passed since the last click. With
        // the default 0 it is always visible. A click 59 minutes ago gives GONE, and one 61
        // minutes ago gives VISIBLE.
        val redPointState = if (System.currentTimeMillis() - redPointTime > ONE_HOUR_MILLIS) View.VISIBLE else View.GONE
        views.setViewVisibility(R.id.vRedPoint, redPointState)

        // The three targets differ only in action (100, 101, 102), which gives request codes 200,
        // 201 and 202. That keeps each button's PendingIntent distinct.
        views.setOnClickPendingIntent(R.id.llApp, createPendingIntent(100, MAIN_NOTIFICATION_ID, ""))
        views.setOnClickPendingIntent(R.id.rlDocment, createPendingIntent(101, MAIN_NOTIFICATION_ID, ""))
        views.setOnClickPendingIntent(R.id.llBookmarks, createPendingIntent(102, MAIN_NOTIFICATION_ID, ""))
    }

    /**
     * fileUri may be empty. It is encoded into the click intent's query.
     */
    fun buildReminderNotification(
        title: String,
        content: String,
        notificationId: Int,
        fileUri: String
    ): Notification {

        // Apply saved language for consistent localized strings
        val savedLanguage = LanguageManager.getSavedLanguage()
        // When called from showTypedNotification, the title and content were already resolved.
        // This block still changes the application resources and the JVM default locale for any
        // code that runs later.
        if (savedLanguage != null && savedLanguage.languageCode.isNotEmpty()) {
            val locale = Locale(savedLanguage.languageCode, savedLanguage.countryCode)
            Locale.setDefault(locale)
            val configuration = Configuration()
            configuration.locale = locale
            PdfApplication.instance.resources.updateConfiguration(
                configuration, PdfApplication.instance.resources.displayMetrics
            )
        }

        // Create notification channel group (once per app)
        if (manager.getNotificationChannelGroup(REMIND_GROUP) == null) {
            manager.createNotificationChannelGroup(
                NotificationChannelGroupCompat.Builder(REMIND_GROUP)
                    .setName(REMIND_GROUP)
                    .setDescription(REMIND_GROUP)
                    .build()
            )
        }

        // Create notification channel
        if (manager.getNotificationChannel(REMIND_CHANNEL) == null) {
            // Reminder channels use default importance, unlike the main document channel. Both
            // channels are created once and then reused.
            val channel = NotificationChannelCompat.Builder(REMIND_CHANNEL, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(REMIND_CHANNEL)
                .setGroup(REMIND_GROUP)
                .setDescription(REMIND_CHANNEL)
                .build()

            manager.createNotificationChannel(channel)
        }

        // Create intent for opening app
        val pendingIntent =
            createPendingIntent(
                100, notificationId,
                fileUri
            )

        // setAutoCancel removes the reminder when it is tapped. setOngoing(false) also lets the
        // user swipe it away.
        return NotificationCompat.Builder(PdfApplication.instance, REMIND_CHANNEL)
            .setSmallIcon(R.drawable.notif_pdf_small)
            .setContentTitle(title)
            .setContentText(content)
            .setColor(ContextCompat.getColor(PdfApplication.instance, R.color.color_2))
            .setShowWhen(false)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setGroup(REMIND_GROUP)
            .setGroupSummary(false)
            .setOngoing(false)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setOnlyAlertOnce(true)
            .setDefaults(8)
            .setVibrate(null)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setVibrate(longArrayOf(0))
            .setSound(null)
            .setLights(0, 0, 0)
            .build()
    }

    fun getTextsForType(typeId: String): Pair<Int, Int> {
        // These branches must stay in step with getNotificationIdForType. "100" and unknown ids
        // share the FCM texts and, over there, the FCM id.
        return when (typeId) {
            "100" -> getNightOrFcmTexts(false)
            "101" -> getNightOrFcmTexts(true)
            "104" -> getAddPasswordTexts()
            "105" -> getRemovePasswordTexts()
            "106" -> getMergeTexts()
            "107" -> getSplitTexts()
            "108" -> getEditTexts()
            else -> getNightOrFcmTexts(false)
        }
    }

    /**
     * Each call picks one title/body pair at random with equal odds: 1 of 4 for night texts and 1
     * of 8 for FCM texts. A title is always paired with its own body.
     */
    fun getNightOrFcmTexts(isNight: Boolean): Pair<Int, Int> {
        return if (isNight) {
            listOf(
                R.string.notification_night_a_title to R.string.notification_night_a_body,
                R.string.notification_night_b_title to R.string.notification_night_b_body,
                R.string.notification_night_c_title to R.string.notification_night_c_body,
                R.string.notification_night_d_title to R.string.notification_night_d_body,
            ).random()
        } else {
            listOf(
                R.string.notification_fcm_a_title to R.string.notification_fcm_a_body,
                R.string.notification_fcm_b_title to R.string.notification_fcm_b_body,
                R.string.notification_fcm_c_title to R.string.notification_fcm_c_body,
                R.string.notification_fcm_d_title to R.string.notification_fcm_d_body,
                R.string.notification_fcm_e_title to R.string.notification_fcm_e_body,
                R.string.notification_fcm_f_title to R.string.notification_fcm_f_body,
                R.string.notification_fcm_g_title to R.string.notification_fcm_g_body,
                R.string.notification_fcm_h_title to R.string.notification_fcm_h_body,
            ).random()
        }
    }

    fun getAddPasswordTexts(): Pair<Int, Int> {
        return listOf(
            R.string.notification_add_pw_a_title to R.string.notification_add_pw_a_body,
            R.string.notification_add_pw_b_title to R.string.notification_add_pw_b_body,
        ).random()
    }

    fun getRemovePasswordTexts(): Pair<Int, Int> {
        return listOf(
            R.string.notification_remove_pw_a_title to R.string.notification_remove_pw_a_body,
            R.string.notification_remove_pw_b_title to R.string.notification_remove_pw_b_body,
        ).random()
    }

    fun getMergeTexts(): Pair<Int, Int> {
        return listOf(
            R.string.notification_merge_a_title to R.string.notification_merge_a_body,
            R.string.notification_merge_b_title to R.string.notification_merge_b_body,
            R.string.notification_merge_c_title to R.string.notification_merge_c_body,
        ).random()
    }

    fun getSplitTexts(): Pair<Int, Int> {
        return listOf(
            R.string.notification_split_a_title to R.string.notification_split_a_body,
            R.string.notification_split_b_title to R.string.notification_split_b_body,
            R.string.notification_split_c_title to R.string.notification_split_c_body,
        ).random()
    }

    fun getEditTexts(): Pair<Int, Int> {
        return listOf(
            R.string.notification_edit_a_title to R.string.notification_edit_a_body,
            R.string.notification_edit_b_title to R.string.notification_edit_b_body,
            R.string.notification_edit_c_title to R.string.notification_edit_c_body,
        ).random()
    }

    /**
     * "100" has no branch of its own and falls into else, so it posts under FCM_NOTIFICATION_ID,
     * just like any unknown type.
     */
    fun getNotificationIdForType(typeId: String): Int {
        return when (typeId) {
            "101" -> NIGHT_NOTIFICATION_ID
            "104" -> ADD_PASSWORD_NOTIFICATION_ID
            "105" -> REMOVE_PASSWORD_NOTIFICATION_ID
            "106" -> MERGE_NOTIFICATION_ID
            "107" -> SPLIT_NOTIFICATION_ID
            "108" -> EDIT_NOTIFICATION_ID
            else -> FCM_NOTIFICATION_ID
        }
    }

    fun isNotificationActive(notificationId: Int): Boolean {
        // Without permission this reports false even if a notification is still showing. That
        // makes cancelNotification do nothing and makes remindRandomly try the fallback.
        if (!hasNotificationPermission()) {
            return false
        }

        // Matching is by id only, so a notification with any tag that shares the id counts as
        // active.
        return manager.activeNotifications.any { it.id == notificationId }
    }

    fun cancelNotification(notificationId: Int) {
        if (isNotificationActive(notificationId)) {
            manager.cancel(notificationId)
        }
    }

    fun remindRandomly() {
        // 1) Show a random night or FCM reminder
        showTypedNotification(listOf("101", "100").random())

        // 2) If MAIN_NOTIFICATION_ID is not active, show MAIN_NOTIFICATION_ID
        if (!isNotificationActive(MAIN_NOTIFICATION_ID)) {
            // The main notification is rebuilt only when it is missing, for example after it was
            // dismissed. An active main notification is left as it is.
            showFallbackMainNotification()
        }
    }

    fun showFallbackMainNotification() {
        // Alert main/recovery in fallback path
        showMainNotification()
    }

    fun createPendingIntent(action: Int, notificationId: Int, fileUri: String): PendingIntent {
        // The request code is action + 100, so action 100 maps to 200. Android 12 and later
        // require a mutability flag, so FLAG_IMMUTABLE is added there. Older versions get only
        // FLAG_UPDATE_CURRENT.
        return PendingIntent.getActivity(
            PdfApplication.instance,
            action + 100,
            Intent(PdfApplication.instance, StartActivity::class.java).apply {
                // Uri.encode escapes reserved characters in fileUri so that it stays a single
                // query value. For example, action 101, id 11180 and an empty fileUri end the
                // query with fileUri= and nothing after it.
                data = Uri.parse("PDFReader://com.docuscanpdf.reader?action=${action}&notificationId=${notificationId}&fileUri=${Uri.encode(fileUri)}")
            },
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
