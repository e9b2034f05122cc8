/*
 * Keeps registered activities in a list in registration order, so the last one registered counts
 * as current and all of them can be finished on exit.
 */
package com.pelveno.pdfreader.utils

import androidx.fragment.app.FragmentActivity

object ActivityTracker {
    private val activities = mutableListOf<FragmentActivity>()

    fun register(activity: FragmentActivity) {
        activities.add(activity)
    }

    fun unregister(activity: FragmentActivity) {
        activities.removeIf { it == activity }
    }

    fun getCurrentActivity(): FragmentActivity? {
        // Null when no activity is registered.
        return activities.lastOrNull()
    }

    fun exitApp() {
        // 关闭所有Activity
        for (activity in activities) {
            activity.finish()
        }
        // 结束进程
        android.os.Process.killProcess(android.os.Process.myPid())
        System.exit(0)
    }

}
