/*
 * A JobService that keeps rescheduling itself: each run of onStartJob calls scheduleJob, which
 * queues job 9999 again to start after at least 30 seconds. Runs therefore repeat about every 30
 * seconds or more, for as long as the system lets the job run. scheduleJob needs no Context
 * argument because it uses PdfApplication.instance, so other classes such as MyWork can call it.
 */
package com.pelveno.pdfreader.services

import android.annotation.SuppressLint
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import com.pelveno.pdfreader.ui.base.PdfApplication
import java.util.concurrent.TimeUnit

@SuppressLint("SpecifyJobSchedulerIdRange")
class MyJobService : JobService() {
    override fun onStartJob(params: JobParameters?): Boolean {
        scheduleJob()
        // Returning true tells the scheduler that the job is still running; no jobFinished call is
        // made here.
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        // Returning false asks for no retry, since the next run is already queued by onStartJob.
        return false
    }


    companion object {
        // Replaces any pending job with a new one that starts after 30 seconds
        fun scheduleJob() {
            val context = PdfApplication.instance
            val jobScheduler = context.getSystemService(JOB_SCHEDULER_SERVICE) as JobScheduler
            jobScheduler.cancel(9999)
            jobScheduler.schedule(
                JobInfo.Builder(
                    9999,
                    ComponentName(context, MyJobService::class.java)
                ).setMinimumLatency(TimeUnit.SECONDS.toMillis(30)).build()
            )
        }
    }

}
