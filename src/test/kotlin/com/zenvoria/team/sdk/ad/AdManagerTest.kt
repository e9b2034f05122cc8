/*
 * Robolectric tests that start the SDK with a chosen ad platform and check interstitial loading
 * and showing when no ad is served. Each test loads an interstitial, lets the main looper run so
 * the posted load answers arrive, then shows it and expects the close callback before the show
 * call returns.
 */
package com.zenvoria.team.sdk.ad

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.zenvoria.team.ad.topon.TopOnAdAdapter
import com.zenvoria.team.sdk.QRSDK
import com.zenvoria.team.sdk.SdkTestSetup
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Interstitials when the ad service has no fill: the caller's callback is called and the caller
 * goes on, on AdMob and on TopOn.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdManagerTest {

    /**
     * A null platform writes nothing, so the SDK starts with whatever settings are already stored;
     * the settings are written before the SDK is started.
     */
    private fun startSdk(adPlatform: String?): Activity {
        val app = RuntimeEnvironment.getApplication()
        if (adPlatform != null) {
            // The remote settings as the app stores them (net/AdSettings as JSON).
            app.getSharedPreferences("PdfPreferences", Context.MODE_PRIVATE).edit()
                .putString("serviceConfig", """{"adPlatform":"$adPlatform"}""").commit()
        }
        SdkTestSetup.startSdk(app)
        return Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun runMainLooperFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun admobInterstitialWithNoFillCallsFailedThenClosed() {
        val activity = startSdk(adPlatform = null)
        var failure: String? = null

        AdManager.loadIntAd(activity, "test", "admob_test_unit") { onFailure = { failure = it } }
        runMainLooperFor(10)
        assertNotNull("load failure reported", failure)

        var closed = false
        AdManager.showIntAd(activity, "test", "admob_test_unit") { closed = true }
        assertTrue(closed)
    }

    @Test
    fun topOnInterstitialWithNoFillCallsClosed() {
        val activity = startSdk(adPlatform = "2")
        assertTrue(QRSDK.config!!.iAdManagerAdapter is TopOnAdAdapter)

        AdManager.loadIntAd(activity, "test", "topon_test_unit") {}
        runMainLooperFor(10)
        assertFalse(AdManager.checkAdLoaded4Int("topon_test_unit"))

        var closed = false
        // No ad is loaded, so the callback must run before showIntAd returns for the next
        // assertion to pass.
        AdManager.showIntAd(activity, "test", "topon_test_unit") { closed = true }
        assertTrue(closed)
    }
}
