/*
 * Keeps one process-wide list of activities in the order they were added. The last entry is
 * reported as the current activity, and exiting finishes every listed activity before killing the
 * process.
 */
package com.pelveno.pdfreader.utils

import android.os.Process
import androidx.fragment.app.FragmentActivity
import kotlin.system.exitProcess

object ActivityManager {

    private val activityList = arrayListOf<FragmentActivity>()

    fun addActivity(activity: FragmentActivity) {
        activityList.add(activity)
    }

    fun removeActivity(activity: FragmentActivity) {
        // Removes every matching entry, so an activity added twice is fully cleared.
        activityList.removeIf { it == activity }
    }

    fun exitAppAndKillProcess() {
        activityList.forEach { it.finish() }
        Process.killProcess(Process.myPid()) // 根据进程 ID 杀死进程
        exitProcess(0) // 退出应用程序所在的进程
    }

    fun getCurrentActivity(): FragmentActivity? {
        return activityList.lastOrNull()
    }
}
