/*
 * Keeps the app's main notification on screen through a started service. The companion decides how
 * to start it: the service is started only while an activity is at least STARTED, and otherwise,
 * or on failure, only the notification is posted. The companion also tracks the running flag and
 * the live instance. Once created, the service promotes the notification to foreground below
 * Android 14, polls to re-show it whenever it is gone, and listens for local broadcasts that
 * refresh it now or an hour later. All scheduled work runs on one main-looper Handler, which
 * onCreate creates first and onDestroy empties.
 */
package com.pelveno.pdfreader.notification

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.utils.ActivityTracker
import com.pelveno.pdfreader.utils.PrefsHelper
import android.annotation.SuppressLint
import app.notification.NotificationHelper

internal class PDFDocumentService : Service() {

    companion object {
        // 动作常量
        const val ACTION_STOP_SERVICE = "action.service.stop"
        /**
         * Both refresh actions are heard only through LocalBroadcastManager, by actionReceiver,
         * while the service exists.
         */
        const val ACTION_REFRESH_NOTIFICATION = "action.refresh.notification.show"
        const val ACTION_REFRESH_RED_POINT = "action.refresh.notification.red.point"

        // 服务运行状态
        @get:JvmName("serviceRunning")
        var isServiceRunning: Boolean = false

        /**
         * The property getter is renamed on the JVM because this function would otherwise have the
         * same JVM signature, isServiceRunning(); both return the same flag.
         */
        fun isServiceRunning() = isServiceRunning

        // MyWork restarts its keep-alive job only while the service is not running.
        val isServiceIntentLazy: Boolean get() = isServiceRunning

        // The running instance, so screens can re-post its notification through the companion.
        private var runningService: PDFDocumentService? = null

        /**
         * Re-posts notification 11180 from a screen (LanguageActivity after a language change): the
         * running service promotes it again, and shows it after the caller's current work if it is
         * gone. Nothing happens while the service is not running.
         */
        fun postForegroundNotification() {
            runningService?.let { service ->
                service.postForegroundNotification()
                // This is queued on the same handler after the promotion posted just before it, so
                // the check sees the promotion's result.
                service.handler?.post { service.ensureForegroundNotification() }
            }
        }

        // 延迟获取服务意图（线程安全）
        val serviceIntent: Intent by lazy {
            Intent(PdfApplication.instance, PDFDocumentService::class.java)
        }

        /**
         * 安全启动服务（处理不同安卓版本差异）
         */
        fun startServiceSafely() {
            // runCatching swallows any failure of the plain notification, so none of the fallback
            // paths below throw out of startServiceSafely.
            val showNotificationFun = {
                runCatching {
                    Log.i("xx", "PDFDocumentService startService , showNotificationFun")
                    NotificationHelper.showMainNotification()
                }
            }

            when {
                // Android 8.0+ (API 26+)
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    try {
                        // From Android 14 a plain startService is used, and
                        // postForegroundNotification never calls startForeground on those
                        // versions.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            // Starting a service from the background is restricted from Android 8,
                            // so without a started activity only the notification is posted.
                            if (isAppInForeground()) {
                                Log.i("xx", "PDFDocumentService startService , startService")
                                PdfApplication.instance.startService(serviceIntent)
                            } else {
                                Log.i("xx", "PDFDocumentService startService isActive false 1")
                                showNotificationFun.invoke()
                            }
                        } else {
                            if (isAppInForeground()) {
                                Log.i("xx", "PDFDocumentService startService , startForegroundService")
                                // startForegroundService requires the service to call
                                // startForeground shortly after; onCreate does this through
                                // postForegroundNotification when it is allowed.
                                ContextCompat.startForegroundService(PdfApplication.instance, serviceIntent)
                            } else {
                                Log.i("xx", "PDFDocumentService startService isActive false 2")
                                showNotificationFun.invoke()
                            }
                        }

                    } catch (e: Exception) {
                        // Any failure to start falls back to posting the notification without the
                        // service.
                        e.printStackTrace()
                        showNotificationFun.invoke()
                    }
                }
                // 旧版本（< API 26）
                else -> {
                    try {
                        if (isAppInForeground()) {
                            // Below API 26, ContextCompat falls back to an ordinary startService.
                            ContextCompat.startForegroundService(PdfApplication.instance, serviceIntent)
                        } else {
                            Log.i("xx", "PDFDocumentService startService isActive false 3")
                            showNotificationFun.invoke()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showNotificationFun.invoke()
                    }

                }
            }
        }

        fun isAppInForeground(): Boolean {
            val currentActivity = ActivityTracker.getCurrentActivity()
            return if (currentActivity != null) {
                // A paused but visible activity is STARTED and counts as foreground, while a
                // stopped one is only CREATED and does not; no tracked activity means background.
                currentActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
            } else {
                false
            }
        }

        /**
         * 安全停止服务
         */
        fun stopServiceSafely() {
            // If the service is running, this leads to onDestroy, which clears the running flag
            // and the instance.
            PdfApplication.instance.stopService(serviceIntent)
        }
    }

    /**
     * Intents with a null or unknown action are ignored; the receiver is registered in onCreate
     * and unregistered in onDestroy.
     */
    private val actionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.action?.let { action ->
                when (action) {
                    ACTION_REFRESH_NOTIFICATION -> showNotification()
                    // Shows the notification now and, if it was clicked within the last hour,
                    // shows it once more an hour later.
                    ACTION_REFRESH_RED_POINT -> {
                        showNotification()// 立刻刷新新通知
                        scheduleRedPointRefresh() // 启动定时任务
                    }
                }
            }
        }
    }
    /**
     * This handler is created in onCreate on the main looper, and every runnable below is posted
     * on it, so all notification work runs on the main thread.
     */
    private var handler: Handler? = null
    private var notificationPollRunnable: Runnable? = null
    private var redPointRefreshRunnable: Runnable? = null

    override fun onCreate() {
        super.onCreate()
        // The handler must exist before postForegroundNotification and scheduleNotificationPoll
        // run, because they post through it and do nothing while it is null.
        handler = Handler(Looper.getMainLooper())
        isServiceRunning = true
        runningService = this

        postForegroundNotification()
        PdfApplication.instance.startWatchService()
        // 注册广播接收器
        LocalBroadcastManager.getInstance(this).registerReceiver(
            actionReceiver, IntentFilter().apply {
                addAction(ACTION_REFRESH_RED_POINT)
                addAction(ACTION_REFRESH_NOTIFICATION)
            }
        )
        scheduleNotificationPoll()

    }

    override fun onDestroy() {
        super.onDestroy()
        isServiceRunning = false
        runningService = null
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver)
        // Removes the poll loop, any pending red-point refresh and any queued promotion, so none
        // of them run after destruction.
        handler?.removeCallbacksAndMessages(null)
        // Leaves foreground only on the versions where postForegroundNotification can have entered
        // it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
    }

    @SuppressLint("ForegroundServiceType")
    private fun postForegroundNotification() {
        // Below Android 14 the promotion runs even without notification permission; from 14 on,
        // the permission is required, and the posted block then skips startForeground.
        if (NotificationHelper.hasNotificationPermission() || Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                handler?.post {
                    try {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            // The id must stay equal to the id checked in
                            // ensureForegroundNotification.
                            ServiceCompat.startForeground(
                                this,
                                NotificationHelper.MAIN_NOTIFICATION_ID,
                                NotificationHelper.buildMainNotification(),
                                0
                            )
                            Log.i("xx", "PDFDocumentService bindNotification startForeground")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // If promotion throws, the notification is still posted as an ordinary one
                        // if it is not already showing.
                        ensureForegroundNotification()
                        Log.i("xx", "PDFDocumentService bindNotification Exception ${e.stackTraceToString()}")
                    }
                }
            }
        }
    }

    private fun ensureForegroundNotification() {
        // Polling and fallbacks go through this check, so an already visible notification is not
        // posted again.
        if (!NotificationHelper.isNotificationActive(NotificationHelper.MAIN_NOTIFICATION_ID)) {
            showNotification()
        }
    }

    private fun scheduleNotificationPoll() {
        val adSettings = PrefsHelper.getServiceConfig()
        // A missing config gives 300 seconds, which is five minutes.
        var notificationPollTime = adSettings?.pollIntervalSeconds ?: 300
        notificationPollRunnable = Runnable {
            Log.i("xx", "PDFDocumentService notificationPollRunnable Run,  notificationPollTime = ${notificationPollTime}")
            ensureForegroundNotification()
            // The first run happens at once whatever the value; a stored 0 or negative value is
            // then replaced, so it repeats every 300 s, while 60 repeats every 60 000 ms.
            if (notificationPollTime <= 0) {
                notificationPollTime = 300
            }
            // Multiplying by 1000L keeps the delay in Long, so large second counts cannot overflow
            // Int.
            handler?.postDelayed(notificationPollRunnable!!, notificationPollTime * 1000L)
        }
        handler?.post(notificationPollRunnable!!)
    }

    private fun scheduleRedPointRefresh() {
        // 检查最后点击时间
        val lastClickTime = PrefsHelper.getLong2("notification.click.red.time", 0L)
        val currentTime = System.currentTimeMillis()
        // For example, a click 30 minutes ago passes this check and schedules one refresh 60
        // minutes from now; a click 61 minutes ago returns here.
        if (currentTime - lastClickTime > 60L * 60 * 1000) {
            return
        }

        // This is a one-shot refresh; each call posts its own runnable, the field keeps only the
        // latest, and the field is cleared when it runs.
        redPointRefreshRunnable = Runnable {
            var redPointRefreshTime = 60L * 60 * 1000
            Log.i("xx", "PDFDocumentService redPointRefreshTask Run,  redPointRefreshTime = ${redPointRefreshTime}")
            showNotification()
            redPointRefreshRunnable = null
        }
        handler?.postDelayed(redPointRefreshRunnable!!, 60 * 60 * 1000)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    fun showNotification() {
        NotificationHelper.showMainNotification()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // Only this exact action stops the service; any other action, or the null intent of a
        // sticky restart, re-promotes the notification and re-shows it if it is missing.
        if (intent?.action == "action.stop.service") {
            stopSelf()
        } else {
            isServiceRunning = true
            postForegroundNotification()
            ensureForegroundNotification()
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and then this method with a null intent.
        return START_STICKY
    }
}
