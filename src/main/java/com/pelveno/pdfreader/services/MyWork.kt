/*
 * A WorkManager worker that calls MyJobService.scheduleJob only when
 * PDFDocumentService.isServiceIntentLazy is false.
 */
package com.pelveno.pdfreader.services

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.pelveno.pdfreader.notification.PDFDocumentService

class MyWork(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    override fun doWork(): Result {
        if (!PDFDocumentService.isServiceIntentLazy) {
            MyJobService.Companion.scheduleJob()
        }
        Log.i("xx", "MyWork Running ")
        // Success is returned on both branches, so WorkManager never retries this run.
        return Result.success()
    }
}
