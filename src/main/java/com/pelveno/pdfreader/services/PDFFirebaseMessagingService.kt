package com.pelveno.pdfreader.services

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.pelveno.pdfreader.utils.EventTracker
import com.pelveno.pdfreader.utils.PrefsHelper
import push.NotificationRouter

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
        // Missing id, intent or sid become empty strings so the tracked event always carries all
        // three keys.
        val messageId = message.getMessageId()?:""
        val intent = data["intent"]?:""
        val sid = data["sid"]?:""
        // The router is given the intent before the event is tracked, so an empty string reaches
        // it when the payload has no "intent" key.
        NotificationRouter.setIntent(intent)
        EventTracker.trackEvent("100com.acmeapps.team.sdk410",
            "message_id" to messageId,
            "type" to intent,
            "sid" to sid)
        // show() runs only when flag 11180 is not enabled.
        if (!NotificationRouter.isEnabled(11180)) {
            NotificationRouter.show()
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The token and its receipt time are stored as a pair; the time is epoch milliseconds kept
        // as a string.
        PrefsHelper.putString("app.fcm.token", token)
        PrefsHelper.putString("app.fcm.token.time", System.currentTimeMillis().toString())
    }
}
