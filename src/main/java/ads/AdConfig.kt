package ads

import android.content.Context
import com.google.gson.Gson
import com.pelveno.pdfreader.net.AdSettings
import com.zenvoria.team.ad.topon.TopOnAdAdapter
import com.zenvoria.team.sdk.IAppConfig
import com.zenvoria.team.sdk.QRSDK
import com.zenvoria.team.sdk.ad.IAdManagerAdapter
import com.zenvoria.team.sdk.ext.AppJsonUtils

/**
 * The app's settings for the in-house SDK.
 *
 * The config and event services are reached at the address in the system property
 * "pdfreader.server.url" (SERVER_URL_PROPERTY); without it, at the config address the app names.
 * The ad unit ids and the ad platform are the remote settings stored under "serviceConfig" by
 * utils/Prefs.saveHttpConfig; they are read on first use, once QRSDK.initSdk has set the context,
 * so a new AdConfig picks up newly stored settings. TopOn is the adapter for every platform other
 * than AdMob ("1") and AdMob's fallback when its daily caps are reached.
 */
class AdConfig : IAppConfig {

    companion object {
        const val SERVER_URL_PROPERTY = "pdfreader.server.url"
        private const val DEFAULT_SERVER_URL = "https://config.example"
    }

    /**
     * Read once when AdConfig is created. A later change to the property needs a new instance.
     */
    private val serverUrl: String = System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL)

    /**
     * Looked up on each access, so QRSDK.appContext must be set before any getter that reads
     * preferences.
     */
    private val prefs get() = QRSDK.appContext.getSharedPreferences("PdfPreferences", Context.MODE_PRIVATE)

    /**
     * The stored remote settings (AdSettings as JSON); null before the first successful fetch.
     */
    private val stored: AdSettings? by lazy {
        // A missing key or unparsable JSON gives null. The value is read once per instance.
        runCatching { Gson().fromJson(prefs.getString("serviceConfig", ""), AdSettings::class.java) }.getOrNull()
    }

    // TopOn's own app id and key.
    private val toponAppId = ""
    private val toponAppKey = ""

    override val appId = ""
    override val appKey = ""
    override val adjustId = ""
    override val applicationId: String get() = QRSDK.appContext.packageName
    override val facebookSecret = ""
    /**
     * Both URLs point at the same server.
     */
    override val appsUrl = serverUrl
    override val toolsUrl = serverUrl
    override val versionCode: String get() = AppJsonUtils.versionCode().toString()
    override val versionName: String get() = AppJsonUtils.versionName()
    override val isDebug = false
    /**
     * getString may return null, so "" stands in for an absent token.
     */
    override val FCMRegToken: String get() = prefs.getString("app.fcm.token", "") ?: ""
    override val FCMRegTime: String get() = prefs.getString("app.fcm.token.time", "") ?: ""
    /**
     * Created once per AdConfig. The cast in initCustomADSDK holds because this is the adapter's
     * only creation.
     */
    override val iAdManagerAdapter: IAdManagerAdapter by lazy { TopOnAdAdapter() }
    /**
     * With nothing stored, the platform is "1".
     */
    override val adPlatformId: String get() = stored?.adPlatform ?: "1"
    override val adUnitId4Int: String get() = stored?.remoteAds?.pageInterstitialId ?: ""
    override val adUnitId4SplashInt: String get() = stored?.remoteAds?.splashInterstitialId ?: ""
    override val adUnitId4Native: String get() = stored?.remoteAds?.nativeId ?: ""
    override val adUnitId4NativeList: String get() = stored?.remoteAds?.listNativeId ?: ""
    override val adUnitId4Banner: String get() = stored?.remoteAds?.bannerId ?: ""

    override fun initCustomADSDK(context: Context) {
        (iAdManagerAdapter as TopOnAdAdapter).initSDK(context, toponAppId, toponAppKey)
    }
}
