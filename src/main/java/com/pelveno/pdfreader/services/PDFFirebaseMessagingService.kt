/*
 * Handles Firebase Cloud Messaging. Each push gets a notification chosen by its "intent" data
 * value, followed by a tracked event carrying the message id, type and sid. The main notification
 * is posted again if it is no longer active. Each new token is stored in prefs along with the time
 * it arrived.
 */
package com.pelveno.pdfreader.services

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.pelveno.pdfreader.utils.EventTracker
import com.pelveno.pdfreader.utils.PrefsHelper
import app.notification.NotificationHelper

class PDFFirebaseMessagingService : FirebaseMessagingService() {
    companion object{
        const val TYPE_100 = "100"
        const val TYPE_101 = "101"
        const val TYPE_104 = "104"
        const val TYPE_105 = "105"
        const val TYPE_106 = "106"
        const val TYPE_107 = "107"
        const val TYPE_108 = "108"
    }
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        val data: Map<String, String> = message.data
        // A missing message id, "intent" key or "sid" key becomes an empty string, so tracking and
        // the notification call never receive null.
        val messageId = message.getMessageId()?:""
        val intent = data["intent"]?:""
        val sid = data["sid"]?:""
        // The typed notification is posted before the event is tracked; an empty string (no
        // "intent" key) posts the general FCM texts.
        NotificationHelper.showTypedNotification(intent)
        // The event always has the three pairs, even when a value is empty.
        EventTracker.trackEvent("100com.acmeapps.team.sdk410",
            "message_id" to messageId,
            "type" to intent,
            "sid" to sid)
        // The main notification is re-posted only when 11180 is not showing.
        if (!NotificationHelper.isNotificationActive(NotificationHelper.MAIN_NOTIFICATION_ID)) {
            NotificationHelper.showFallbackMainNotification()
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The token and its time go in separate keys, with the time held as epoch milliseconds in
        // string form.
        PrefsHelper.putString3("app.fcm.token", token)
        PrefsHelper.putString3("app.fcm.token.time", System.currentTimeMillis().toString())
    }
}
