/*
 * Writes info-level log messages only when an SDK config exists and has debug enabled.
 */
package com.zenvoria.team.sdk.utils

import android.util.Log
import com.zenvoria.team.sdk.QRSDK

object Logger {
    fun log(tag: String, msg: String) {
        if (QRSDK.config!=null && QRSDK.config?.isDebug == true) {
            Log.i(tag, msg)
        }
    }

}
