package push

import app.notification.NotificationHelper

/**
 * Debug push panel of SettingsActivity: posts the push notifications locally, as a received FCM
 * message of that type would.
 */
class PushTester private constructor() {

    companion object {
        /**
         * Made on first use; by lazy is synchronized, so all threads share one instance.
         */
        val instance by lazy { PushTester() }
    }

    fun pushWithType(typeId: String) {
        NotificationHelper.showTypedNotification(typeId)
    }

    fun pushDefault() {
        NotificationHelper.remindRandomly()
    }
}
