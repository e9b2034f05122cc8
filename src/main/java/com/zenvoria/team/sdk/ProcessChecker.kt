/*
 * Finds the running process whose pid equals this one and returns true only if its name equals the
 * app package; it returns false when the process list is null or no entry matches.
 */
package com.zenvoria.team.sdk

import android.app.ActivityManager
import android.app.Application
import android.content.Context

/**
 * 判断当前进程是否为主进程
 */
fun isMainProcess(application: Application): Boolean {
    val am = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val processes = am.runningAppProcesses ?: return false
    val myPid = android.os.Process.myPid()
    val processName = processes.firstOrNull { it.pid == myPid }?.processName
    return processName == application.packageName
}
