package com.zenvoria.team.sdk

import ads.AdConfig
import android.app.Application
import com.facebook.FacebookSdk
import java.net.InetAddress
import java.net.ServerSocket

/**
 * Starts the SDK on a test JVM.
 */
object SdkTestSetup {
    /**
     * The loopback port of the tests' config service stand-in. The SDK keeps its services once
     * made, so it is pointed there before its first use, for every test.
     */
    val serverPort: Int = ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localPort }

    init {
        // Set when SdkTestSetup is first touched, which is before the first startSdk, so the SDK
        // sees it when it makes its services.
        System.setProperty(AdConfig.SERVER_URL_PROPERTY, "http://127.0.0.1:$serverPort")
        // The real libraries (Facebook, Adjust) call their own servers: on a test JVM their traffic
        // goes to a closed loopback proxy instead; loopback addresses stay direct.
        for (scheme in listOf("http", "https")) {
            System.setProperty("$scheme.proxyHost", "127.0.0.1")
            System.setProperty("$scheme.proxyPort", "9")
        }
    }

    /**
     * Runs before every test; each one starts the SDK again with a new AdConfig.
     */
    fun startSdk(app: Application) {
        // What the app's manifest meta-data gives Facebook (com.facebook.sdk.ApplicationId / ClientToken).
        FacebookSdk.setApplicationId("1234567890")
        FacebookSdk.setClientToken("test-client-token")
        QRSDK.initSdk(app, AdConfig())
    }
}
