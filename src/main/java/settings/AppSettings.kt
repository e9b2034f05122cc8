package settings

import app.notification.NotificationHelper

/**
 * Whether the resident document service (an ongoing notification) and its start-up work run: only
 * while the app may post notifications, the permission the notification prompt asks for before
 * it starts the service.
 */
object AppSettings {
    /**
     * Checked on each call, so a permission revoked in system settings counts from the next check.
     */
    fun isServiceEnabled(): Boolean = NotificationHelper.hasNotificationPermission()
}
