/*
 * Builds and posts the app's notifications: one ongoing main notification with a custom layout and
 * three tap targets, plus dismissible reminders for push messages, found PDF files and
 * screenshots. Every tap goes through getPendingIntent, which opens SpActivity with a URI carrying
 * the action, the notification ID and an optional file URI. Both kinds of notification register
 * their channel group and channel on demand before building. Each posting path checks the
 * notification permission and applies the saved language to the application resources so strings
 * resolve in it. The main notification's red dot depends on a click time kept in
 * SharedPreferencesHelper, which onClickDocumentNotification updates.
 */
package com.pelveno.pdfreader.notification

import android.annotation.SuppressLint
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
import com.hjq.permissions.XXPermissions
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.common.TrackId
import app.language.LanguageManager
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.ui.splash.SpActivity
import com.pelveno.pdfreader.utils.SDKManager
import com.pelveno.pdfreader.utils.SharedPreferencesHelper
import java.util.Locale

object NotificationManager {

    /**
     * The reminder channel ID shares its text with REMIND_GROUP_ID, and the same string is shown
     * to users as the channel name.
     */
    private const val DEFAULT_CHANNEL_ID = "Remind Tips"

    /**
     * These strings serve as ID, name and description at once, so changing one registers a new
     * group or channel; this code does not remove the one under the old ID.
     */
    private const val MAIN_GROUP_ID = "PDF Reader Document"
    private const val MAIN_CHANNEL_ID = "PDF Reader Document"

    private const val REMIND_GROUP_ID = "Remind Tips"

    /**
     * Fixed IDs: posting again under the same ID replaces the shown notification, so at most one
     * of each kind is visible, e.g. a second found-PDF notification replaces the first.
     */
    const val MAIN_NOTIFICATION_ID = 11180

    const val NOTIFICATION_ID_GENERAL = 11120
    const val NOTIFICATION_ID_NIGHT = 11110
    private const val NOTIFICATION_ID_FIND_SCREENSHOT = 11130
    private const val NOTIFICATION_ID_FIND_PDF_FILE = 11140

    /**
     * 1 * 60 * 60 * 1000 = 3,600,000 ms, one hour: the red dot shows again once this long has
     * passed since the last recorded click.
     */
    const val redPointRefreshIntervalUnitMs = 1 * 60 * 60 * 1000L

    /**
     * Created on the first getNotificationManager call, so PdfApplication.sInstance must already
     * be set by then.
     */
    private val notificationManagerDelegate = lazy {
        NotificationManagerCompat.from(PdfApplication.sInstance)
    }

    /**
     * Set only by showMainNotification; it stays null until the first post, and
     * getMainNotification does not fill it.
     */
    private var mainNotification: Notification? = null

    /**
     * Builds, without posting, the ongoing main notification; the same RemoteViews serve as
     * normal, custom and big content. The group is registered before the channel so setGroup
     * refers to an existing group, and each is created only when missing, the channel at maximum
     * importance.
     */
    @SuppressLint("RemoteViewLayout")
    private fun createMainNotification(): Notification {
        val remoteViews = RemoteViews(
            PdfApplication.sInstance.packageName,
            R.layout.layout_notification_main
        )
        initRemoteViewsUiState(remoteViews)

        if (getNotificationManager().getNotificationChannelGroup(MAIN_GROUP_ID) == null) {
            getNotificationManager().createNotificationChannelGroup(
                NotificationChannelGroupCompat.Builder(MAIN_GROUP_ID)
                    .setName(MAIN_GROUP_ID)
                    .setDescription(MAIN_GROUP_ID)
                    .build()
            )
        }

        if (getNotificationManager().getNotificationChannel(MAIN_CHANNEL_ID) == null) {
            getNotificationManager().createNotificationChannel(
                NotificationChannelCompat.Builder(
                    MAIN_CHANNEL_ID,
                    NotificationManagerCompat.IMPORTANCE_MAX
                )
                    .setName(MAIN_CHANNEL_ID)
                    .setGroup(MAIN_GROUP_ID)
                    .build()
            )
        }

        // setOngoing keeps users from swiping it away, and setOnlyAlertOnce stops reposts under
        // MAIN_NOTIFICATION_ID from alerting again; the later setVibrate call replaces the earlier
        // null.
        val builder = NotificationCompat.Builder(PdfApplication.sInstance, MAIN_CHANNEL_ID)
            .setSmallIcon(R.drawable.notif_pdf_small)
            .setShowWhen(true)
            .setColor(ContextCompat.getColor(PdfApplication.sInstance, R.color.color_2))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContent(remoteViews)
            .setCustomContentView(remoteViews)
            .setCustomBigContentView(remoteViews)
            .setOnlyAlertOnce(true)
            .setGroupSummary(false)

            .setGroup(MAIN_GROUP_ID)
            .setOngoing(true)
            .setGroupSummary(false)
            .setOnlyAlertOnce(true)
            .setDefaults(8)
            .setVibrate(null)
            .setVibrate(longArrayOf(0))
            .setSound(null)
            .setLights(0, 0, 0)
        return builder.build()
    }

    /**
     * Builds a dismissible reminder on the reminder channel; title and desc arrive already
     * resolved by the caller. A tap opens SpActivity through action 100 with notificationId and
     * fileUriString, and setAutoCancel removes the notification on tap.
     */
    private fun createSystemNotification(
        title: String,
        desc: String,
        notificationId: Int,
        fileUriString: String,
    ): Notification {

        // fix language
        val language = LanguageManager.savedLanguage
        // Only a saved language with a non-empty code is applied; it becomes the default Locale
        // and the resources configuration, so later getString calls resolve in that language.
        language?.let {
            if (language.language.isNotEmpty()) {
                val local = Locale(language.language, language.country)
                Locale.setDefault(local)
                val config = Configuration()
                config.locale = local
                PdfApplication.sInstance.resources.updateConfiguration(
                    config,
                    PdfApplication.sInstance.resources.displayMetrics
                )
            }
        }

        // The group comes first so the channel built below can join it.
        if (getNotificationManager().getNotificationChannelGroup(REMIND_GROUP_ID) == null) {
            getNotificationManager().createNotificationChannelGroup(
                NotificationChannelGroupCompat.Builder(REMIND_GROUP_ID)
                    .setName(REMIND_GROUP_ID)
                    .setDescription(REMIND_GROUP_ID)
                    .build()
            )
        }

        // Created once at default importance; a channel that already exists is left as it is.
        if (getNotificationManager().getNotificationChannel(DEFAULT_CHANNEL_ID) == null) {
            getNotificationManager().createNotificationChannel(
                NotificationChannelCompat.Builder(
                    DEFAULT_CHANNEL_ID,
                    NotificationManagerCompat.IMPORTANCE_DEFAULT
                )
                    .setName(DEFAULT_CHANNEL_ID)
                    .setGroup(REMIND_GROUP_ID)
                    .setDescription(REMIND_GROUP_ID)
                    .build()
            )
        }

        // Action 100 gives request code 200, the same as the main notification's llApp target.
        // PendingIntent matching also compares intent data, so different notificationId or fileUri
        // values keep the intents apart, while an identical one is updated in place by
        // FLAG_UPDATE_CURRENT.
        val pendingIntent = getPendingIntent(100, notificationId, fileUriString)
        val builder = NotificationCompat.Builder(PdfApplication.sInstance, DEFAULT_CHANNEL_ID)
            .setSmallIcon(R.drawable.notif_pdf_small)
            .setContentTitle(title)
            .setContentText(desc)
            .setColor(ContextCompat.getColor(PdfApplication.sInstance, R.color.color_2))
            .setShowWhen(false)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

            .setGroup(REMIND_GROUP_ID)
            .setGroupSummary(false)
            .setOngoing(false)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setOnlyAlertOnce(true)
            .setDefaults(8)
            .setVibrate(null)
            .setVibrate(longArrayOf(0))
            .setSound(null)
            .setLights(0, 0, 0)

        return builder.build()
    }

    /**
     * Picks one title and body resource pair at random, from two night pairs when isNight and
     * otherwise from four general pairs, so repeated calls may differ.
     */
    private fun getLocalFcmMessage(isNight: Boolean): Pair<Int, Int> {
        if (isNight) {
            return arrayListOf<Pair<Int, Int>>(
                Pair(R.string.notification_night_a_title, R.string.notification_night_a_body),
                Pair(R.string.notification_night_b_title, R.string.notification_night_b_body),
            ).random()
        }
        return arrayListOf<Pair<Int, Int>>(
            Pair(R.string.notification_fcm_a_title, R.string.notification_fcm_a_body),
            Pair(R.string.notification_fcm_b_title, R.string.notification_fcm_b_body),
            Pair(R.string.notification_fcm_c_title, R.string.notification_fcm_c_body),
            Pair(R.string.notification_fcm_d_title, R.string.notification_fcm_d_body),
        ).random()
    }

    private fun getNotificationManager(): NotificationManagerCompat = notificationManagerDelegate.value


    /**
     * The request code is actionId + 100, e.g. 101 becomes 201. Uri.encode escapes the file URI so
     * its own ':', '/', '?' and '&' cannot split the query; an empty string leaves fileUri with no
     * value.
     */
    private fun getPendingIntent(actionId: Int, notificationId: Int, fileUriString: String): PendingIntent {
        return PendingIntent.getActivity(
            PdfApplication.sInstance, actionId + 100,
            Intent(PdfApplication.sInstance, SpActivity::class.java).also {
                it.data = Uri.parse("PDFReader://com.docuscanpdf.reader?action=$actionId&notificationId=$notificationId&fileUri=${Uri.encode(fileUriString)}")
            },
            when {
                // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
                // is added there; older versions get FLAG_UPDATE_CURRENT alone.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                }

                else -> {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
            }
        )
    }

    /**
     * Fills the main layout: two labels from string resources, the red dot's visibility and three
     * tap targets on actions 100, 101 and 102, each tagged with MAIN_NOTIFICATION_ID and an empty
     * file URI.
     */
    private fun initRemoteViewsUiState(remoteViews: RemoteViews) {
        remoteViews.setTextViewText(
            R.id.tvDocment,
            PdfApplication.sInstance.getString(R.string.main_bottom_home)
        )
        remoteViews.setTextViewText(
            R.id.tvBookmarks,
            PdfApplication.sInstance.getString(R.string.main_bottom_bookmarks)
        )

        // The default 0 means no click is recorded yet, so the gap equals the current epoch time
        // and the dot shows.
        val lastClickTime = SharedPreferencesHelper.getLong(
            "notification.click.red.time",
            0
        )
        val timeGap = System.currentTimeMillis() - lastClickTime
        // Example: a click 30 minutes ago gives 1,800,000 ms, not above 3,600,000, so the dot is
        // GONE; after 61 minutes it shows. The state is fixed when the views are built, so it
        // changes only when the notification is rebuilt.
        val visibility = if (timeGap > redPointRefreshIntervalUnitMs) {
            View.VISIBLE
        } else {
            View.GONE
        }
        remoteViews.setViewVisibility(R.id.vRedPoint, visibility)

        remoteViews.setOnClickPendingIntent(
            R.id.llApp,
            getPendingIntent(100, MAIN_NOTIFICATION_ID, "")
        )
        remoteViews.setOnClickPendingIntent(
            R.id.rlDocment,
            getPendingIntent(101, MAIN_NOTIFICATION_ID, "")
        )
        remoteViews.setOnClickPendingIntent(
            R.id.llBookmarks,
            getPendingIntent(102, MAIN_NOTIFICATION_ID, "")
        )
    }

    /**
     * Rebuilds the main notification, caches it and posts it under MAIN_NOTIFICATION_ID, replacing
     * any shown one; without permission it does nothing. The locale is set before building so the
     * layout labels resolve in the saved language.
     */
    @SuppressLint("MissingPermission")
    private fun showMainNotification() {
        if (!hasPermission()) {
            return
        }
        // fix language
        val language = LanguageManager.savedLanguage
        language?.let {
            if (language.language.isNotEmpty()) {
                val local = Locale(language.language, language.country)
                Locale.setDefault(local)
                val config = Configuration()
                config.locale = local
                PdfApplication.sInstance.resources.updateConfiguration(
                    config,
                    PdfApplication.sInstance.resources.displayMetrics
                )
            }
        }
        mainNotification = createMainNotification()
        getNotificationManager().notify(MAIN_NOTIFICATION_ID, mainNotification!!)

    }

    /**
     * Cancels only when a notification with this ID is active; without permission
     * isExistNotification returns false, so nothing is cancelled.
     */
    fun cancelNotification(notificationId: Int) {
        if (isExistNotification(notificationId)) {
            getNotificationManager().cancel(notificationId)
        }

    }

    /**
     * Returns the cached notification, or builds a new one without caching or posting it, so each
     * call before the first showMainNotification builds afresh.
     */
    fun getMainNotification(): Notification = mainNotification ?: createMainNotification()

    /**
     * Any Throwable from the permission check counts as not granted.
     */
    fun hasPermission(): Boolean = try {
        XXPermissions.isGranted(PdfApplication.sInstance, "android.permission.POST_NOTIFICATIONS")
    } catch (throwable: Throwable) {
        false
    }

    fun isExistNotification(notificationId: Int): Boolean {
        if (!hasPermission()) {
            return false
        }
        var isExistMain = false
        // The labelled return only ends the current lambda call, so the scan goes over all active
        // notifications; the flag stays true once set.
        getNotificationManager().activeNotifications.forEach {
            if (it.id == notificationId) {
                isExistMain = true
                return@forEach
            }
        }
        return isExistMain
    }

    /**
     * Stores the time initRemoteViewsUiState compares against, so any main notification built
     * within the next hour hides the red dot, then sends a local broadcast on the refresh action.
     */
    fun onClickDocumentNotification() {
        val currentTime = System.currentTimeMillis()

        SharedPreferencesHelper.saveLong(
            "notification.click.red.time",
            currentTime
        )
        val intent = Intent("action.refresh.notification.red.point")
        LocalBroadcastManager.getInstance(PdfApplication.sInstance)
            .sendBroadcast(intent)
    }

    /**
     * Requests the given permission string through XXPermissions; onGranted reports true whatever
     * allGranted says, and onDenied runs the default handling before reporting false.
     */
    fun openNotificationSetting(context: Context, callback: (Boolean) -> Unit = {}) {
        XXPermissions.with(context)
            .permission("android.permission.NOTIFICATION_SERVICE")
            .request(object : OnPermissionCallback {

                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    callback.invoke(true)
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    super.onDenied(permissions, doNotAskAgain)
                    callback.invoke(false)
                }
            })
    }

    /**
     * Posts or refreshes the main notification, with the same effect as
     * refreshNotificationLanguage.
     */
    fun postNotification4Service() {
        showMainNotification()
    }

    /**
     * The first event is logged before the permission check and the second only after posting, so
     * their counts differ by the posts skipped for lack of permission. Only "100" maps to the
     * general ID, so any other value, e.g. "102", gets general texts under NOTIFICATION_ID_NIGHT.
     */
    @SuppressLint("MissingPermission")
    fun postNotificationMsgFromFCM(typeId: String) {
        SDKManager.sendLog(TrackId.EVENT_NOTIFICATION_SHOW_28, "type1" to "2")
        if (!hasPermission()) {
            return
        }
        // "101" is the night push, "100" the general one
        val isNight = typeId == "101"
        val (titleRes, desRes) = getLocalFcmMessage(isNight)
        val notificationId = if (typeId == "100") {
            NOTIFICATION_ID_GENERAL
        } else {
            NOTIFICATION_ID_NIGHT
        }
        // fix language
        val language = LanguageManager.savedLanguage
        // The locale must be applied before the getString calls below, or title and desc resolve
        // in the previous resources language.
        language?.let {
            if (language.language.isNotEmpty()) {
                val local = Locale(language.language, language.country)
                Locale.setDefault(local)
                val config = Configuration()
                config.locale = local
                PdfApplication.sInstance.resources.updateConfiguration(
                    config,
                    PdfApplication.sInstance.resources.displayMetrics
                )
            }
        }

        val title = PdfApplication.sInstance.getString(titleRes)
        val desc = PdfApplication.sInstance.getString(desRes)
        // An empty file URI, so the tap URI carries fileUri with no value.
        val notification = createSystemNotification(title, desc, notificationId, "")
        getNotificationManager().notify(notificationId, notification)
        SDKManager.sendLog(TrackId.EVENT_NOTIFICATION_SHOW_29, "type1" to "2")
    }

    /**
     * Posts under NOTIFICATION_ID_FIND_PDF_FILE, so a newer result replaces an older one; a null
     * fileUri becomes an empty string in the tap URI. Logging uses type "4", the same as the
     * screenshot path.
     */
    @SuppressLint("MissingPermission")
    fun postNotificationMsgFromFindPDFFile(title: String, body: String, fileUri: Uri?) {
        SDKManager.sendLog(TrackId.EVENT_NOTIFICATION_SHOW_28, "type1" to "4")
        if (!hasPermission()) {
            return
        }
        val notificationId = NOTIFICATION_ID_FIND_PDF_FILE
        val notification =
            createSystemNotification(
                title,
                body,
                notificationId,
                fileUri?.toString() ?: "",
            )
        getNotificationManager().notify(notificationId, notification)
        SDKManager.sendLog(TrackId.EVENT_NOTIFICATION_SHOW_29, "type1" to "4")
    }

    /**
     * Same flow as the found-PDF path but under NOTIFICATION_ID_FIND_SCREENSHOT, so the two kinds
     * can be shown side by side.
     */
    @SuppressLint("MissingPermission")
    fun postNotificationMsgFromScreenShot(title: String, body: String, fileUri: Uri?) {
        SDKManager.sendLog(TrackId.EVENT_NOTIFICATION_SHOW_28, "type1" to "4")
        if (!hasPermission()) {
            return
        }
        val notificationId = NOTIFICATION_ID_FIND_SCREENSHOT
        val notification =
            createSystemNotification(
                title,
                body,
                notificationId,
                fileUri?.toString() ?: "",)
        getNotificationManager().notify(notificationId, notification)
        SDKManager.sendLog(TrackId.EVENT_NOTIFICATION_SHOW_29, "type1" to "4")
    }

    /**
     * Rebuilding reapplies the saved language and rereads the red dot state before reposting.
     */
    fun refreshNotificationLanguage() {
        showMainNotification()
    }

    /**
     * Requests POST_NOTIFICATIONS, the permission hasPermission checks; the callback gets true on
     * grant and false after the default denial handling.
     */
    fun requestPermission4Post(context: Context, callback: (Boolean) -> Unit = {}) {
        XXPermissions.with(context)
            .permission("android.permission.POST_NOTIFICATIONS")
            .request(object : OnPermissionCallback {

                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    callback.invoke(true)
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    super.onDenied(permissions, doNotAskAgain)
                    callback.invoke(false)
                }
            })
    }

    /**
     * Sends one of the two type IDs at random through the full push path, including its logging
     * and permission check.
     */
    fun testFcmNotification() {
        val type = arrayListOf(
            "101",
            "100",
        ).random()
        postNotificationMsgFromFCM(type)
    }
}
