package com.zenvoria.team.ad.topon

import android.util.Log
import com.zenvoria.team.sdk.QRSDK

/**
 * Logs only when config is present and debug is on; null config stays silent.
 */
fun debugLog(tag: String, msg: String) {
    if (QRSDK.config?.isDebug == true) {
        Log.i(tag, msg)
    }
}

/**
 * The member the TopOn adapter calls on DebugLogger, over the function above.
 */
object DebugLogger {
    fun debugLog(tag: String, msg: String) = com.zenvoria.team.ad.topon.debugLog(tag, msg)
}
