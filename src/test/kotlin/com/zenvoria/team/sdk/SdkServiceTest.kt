/*
 * Robolectric tests of the SDK against a ConfigServer started once for the whole class on
 * SdkTestSetup.serverPort, with a plain Application so the SDK is started only by each test's own
 * setup. The first test checks that a config request returns the server's settings. The second
 * stops the server and checks that events are still stored locally and are kept after a failed
 * upload. Because every test in the class shares the one server object, the second test restarts
 * the server in finally.
 */
package com.zenvoria.team.sdk

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.google.gson.JsonParser
import com.zenvoria.team.sdk.db.AppDatabase
import com.zenvoria.team.sdk.ext.EventTracker
import com.zenvoria.team.sdk.net.ApiService
import com.zenvoria.team.sdk.utils.LogUploader
import com.zenvoria.team.server.ConfigServer
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The SDK against the stand-in config and event service on a loopback port.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkServiceTest {

    companion object {
        /**
         * One instance shared by every test, built from the default settings.
         */
        private val server = ConfigServer(ConfigServer.defaultSettings(), "")

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server.start(SdkTestSetup.serverPort)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    @Before
    fun initSdk() {
        // Runs before each test, after the class-level server start.
        SdkTestSetup.startSdk(RuntimeEnvironment.getApplication())
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // A 10-second deadline polled every 100 ms, so about 100 checks before the assertion fails
        // with the description.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            Thread.sleep(100)
        }
    }

    @Test
    fun configRequestGetsTheServedSettingsDecrypted() {
        val resp = runBlocking { ApiService().fetchTools() }

        assertEquals("0", resp.code)
        // Compared as parsed JSON, so key order and whitespace in the served text do not matter.
        assertEquals(JsonParser.parseString(server.settings()), resp.data)
    }

    @Test
    fun withTheServiceDownTheSdkGoesOnAndKeepsItsEvents() {
        server.stop()
        try {
            // With the server down the request throws, and runCatching turns that into a failed
            // Result.
            assertTrue(runCatching { runBlocking { ApiService().fetchTools() } }.isFailure)

            EventTracker.sendEnvEvent("sdk_offline_event")
            // The event is stored asynchronously, so the test polls the database for it.
            waitFor("the event to be stored") {
                AppDatabase.logEventDao().getAll().any { it.json.contains("sdk_offline_event") }
            }
            runBlocking { LogUploader.maybeUpload(true) }

            // The failed upload gives the event back (status 0) for the next one.
            waitFor("the event to be kept") {
                AppDatabase.logEventDao().getAll().any { it.json.contains("sdk_offline_event") && it.status == 0 }
            }
        } finally {
            // Restarted even when an assertion fails, so later tests find the server running.
            server.start(SdkTestSetup.serverPort)
        }
    }
}
