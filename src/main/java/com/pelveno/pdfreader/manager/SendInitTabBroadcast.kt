/*
 * Sends a local "action.init.tab" broadcast, then calls onGranted;
 * LocalBroadcastManager.sendBroadcast only queues delivery, so receivers may run after onGranted.
 */
package com.pelveno.pdfreader.manager

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelveno.pdfreader.ui.base.PdfApplication

fun sendInitTabBroadcast(onGranted: () -> Unit) {
    LocalBroadcastManager.getInstance(PdfApplication.sInstance)
        .sendBroadcast(Intent("action.init.tab"))
    onGranted()
}
