/*
 * Checks that TestDevice.setUp leaves exactly one MyWork enqueued under its class name, and that
 * once it runs the keep-alive job 9999 for MyJobService is pending with a 30 s minimum latency.
 */
package com.pelveno.pdfreader.notify

import android.app.job.JobScheduler
import android.os.Looper
import androidx.work.WorkManager
import com.pelveno.pdfreader.TestDevice
import com.pelveno.pdfreader.services.MyJobService
import com.pelveno.pdfreader.services.MyWork
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's start enqueues MyWork, whose run schedules the keep-alive job 9999. */
@RunWith(RobolectricTestRunner::class)
class KeepAliveWorkTest {

    @Test
    fun startEnqueuesMyWorkThatSchedulesJob9999() {
        TestDevice.setUp()
        val app = RuntimeEnvironment.getApplication()
        // get() blocks until WorkManager answers.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag(MyWork::class.java.name).get().size)

        val jobs = app.getSystemService(JobScheduler::class.java)
        // Polls for up to 10 s, idling the main looper so the work can finish.
        val end = System.currentTimeMillis() + 10_000
        // The work runs on WorkManager's threads and starts on the main one.
        while (jobs.getPendingJob(9999) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val job = jobs.getPendingJob(9999)
        // The loop also ends on timeout, so this catches a job that was never scheduled.
        assertTrue("job 9999 scheduled", job != null)
        assertEquals(MyJobService::class.java.name, job!!.service.className)
        assertEquals(30_000L, job.minLatencyMillis)
    }
}
