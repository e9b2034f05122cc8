/*
 * Sets up Adjust attribution, reads the Play install referrer and turns it into one UTM tracking
 * event per parse. fetchInstallReferrer first initialises Adjust from QRSDK.config. It then either
 * parses a fixed debug referrer or connects to InstallReferrerClient and hands the result to
 * parseReferrer. parseReferrer runs a chain of checks: fallback, blank, gclid, query parsing, a
 * google source, utm_content JSON and AES-GCM decryption. Each branch reports through
 * trackUtmEvent, using negative codes for failures. A successful decryption also stores an
 * UploadReferrerBean as JSON under KEY_RF_DEVICE_UPLOAD, and the OK path keeps the first raw
 * referrer under KEY_REFERRER_DATA.
 */
package com.zenvoria.team.sdk.referrer

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.gson.Gson
import com.zenvoria.team.sdk.QRSDK
import com.zenvoria.team.sdk.bean.UploadReferrerBean
import com.zenvoria.team.sdk.bean.UtmContentBean
import com.zenvoria.team.sdk.bean.UtmDataBean
import com.zenvoria.team.sdk.ext.sendEnvEvent
import com.zenvoria.team.sdk.ext.toJson
import com.zenvoria.team.sdk.referrer.UtmParser.trackUtmEvent
import com.zenvoria.team.sdk.utils.AesGcmCrypto
import com.zenvoria.team.sdk.utils.HexUtils
import com.zenvoria.team.sdk.utils.Logger
import com.zenvoria.team.sdk.utils.PrefsStore
import com.zenvoria.team.sdk.utils.UrlUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * install_referrer 解析入口，职责：
 * 1) 应用 debug referrer（仅 isDebug）
 * 2) 流程编排：初始化 Adjust -> 拉取 referrer -> (连接失败则 fallback) -> 上报/解析/持久化
 * 3) URL 解码与 query 解析在 UtmParser，Adjust SDK 初始化与 attribution 回调在本类
 */
class InstallReferrerHelper {

    /**
     * 入口：初始化 Adjust -> 拉取 install_referrer -> 解析 UTM/FB -> 上报
     */
    fun fetchInstallReferrer(context: Context) {
        // Adjust is set up before any referrer work, so it also runs in debug mode; with no
        // QRSDK.config initAdjust returns without doing anything.
        initAdjust()

        // The client is built even in debug mode, where the early return below means it is never
        // connected.
        var referrerClient: InstallReferrerClient =
            InstallReferrerClient.newBuilder(context).build()
        // In debug mode the Play Store is not queried: the fixed string from applyDebugReferrer is
        // parsed directly with fallback off, and the method returns.
        QRSDK.config?.let {
            if (it.isDebug) {
                parseReferrer(context, applyDebugReferrer(null), false)
                return
            }
        }
        // The result arrives asynchronously in this listener, so fetchInstallReferrer returns
        // before any referrer event is sent.
        referrerClient.startConnection(object : InstallReferrerStateListener {

            /**
             * point:解析referrer的地方
             * @param responseCode
             *
             * RESPONSE_OK  =============  0
             * RESPONSE_SERVICE_UNAVAILABLE  ============  1
             * RESPONSE_FEATURE_NOT_SUPPORTED ==========  2
             */


            override fun onInstallReferrerSetupFinished(responseCode: Int) {

                // Only the three listed codes are handled; any other response code sends no event.
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        try {
                            // installReferrer 为 null 时 applyDebugReferrer 返回 null（DEBUG 下走 debug 的 referrer）
                            val response = referrerClient.installReferrer
                            // Outside debug mode applyDebugReferrer returns its argument
                            // unchanged, so a null referrer stays null and parseReferrer reports
                            // it with the -2 codes.
                            val referrerUrl =
                                applyDebugReferrer(response?.installReferrer)

                            "referrerUrl = ${referrerUrl}"

                            parseReferrer(context, referrerUrl, false)
                            // The referrer is written only while the stored value is blank, so the
                            // first one saved on this install is kept across later launches.
                            if(PrefsStore.getString(context,"KEY_REFERRER_DATA").isBlank()) {
                                PrefsStore.putString2(context, "KEY_REFERRER_DATA", referrerUrl)
                            }

                        } catch (e: Exception) {
                            // An exception from the read, from parseReferrer or from the store
                            // lands here and triggers a second parse with an empty string, which
                            // sends the -2 event.
                            e.printStackTrace()
                            parseReferrer(context, "", false)
                        }

                        // The connection is closed on a background dispatcher, and only on the OK
                        // path; any error from endConnection is discarded by runCatching.
                        CoroutineScope(Dispatchers.Default).launch {
                            runCatching {
                                referrerClient.endConnection()
                            }
                        }

                    }

                    // Both failure responses pass fallback as true, which sends the -1 codes
                    // without looking at the referrer string.
                    InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                        //API not available on the current Play Store app.
                        parseReferrer(context, "", true)
                    }

                    InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                        //Connection couldn't be established.
                        parseReferrer(context, "", true)
                    }
                }


            }

            override fun onInstallReferrerServiceDisconnected() {

            }
        })
    }


    /**
     * debug 下使用固定 referrer 用于测试，正式环境不变。
     */
    private fun applyDebugReferrer(installReferrer: String?): String? {


        // Referrer string returned in place of the real one whenever debug mode is on.
        var testData1 =
            "utm_source\\u003d\\u0026utm_campaign\\u003dfb4a\\u0026utm_content\\u003d%7B%22app%22%3A0%2C%22t%22%3A1647130454%2C%22source%22%3A%7B%22data%22%3A%22fded16b3333526127d8e89d1865e50e7a63c018d520b73d8df2441ecd107b65b32959816c0b47f79394ebfa60174a168b4f494f29101231e94a1c8aba5cf4abf363027c75c5911e7820cafa63ce4ac0d0912203844ececc9f36dc7b5649f2b7e624cb96bdc1a179177cc1bcb197d69c1e3d0570b8596bea94d5b104874a516f945d55d9292504053982f89194b05867f39bcbaad8320588c6d2ad0cfe697fc054ebbf2af58185885e51fc55319e620fb39ce03354d36729820b9a98f475103484438e619dfc779fb67bf75afa9949c552bd4727d9b861034193a6eb1a2cc2f3e2cafd9ebcbdde323f2c9837197fadc3902bbfcde6dfdcebdfbffac0abfcd17fb295264cd647796c9bd0775884eacd9da5f7f7a4e73f88c6401a21e379b772d56e71839cc8ba482ea5fa675af390ecf2cebe71375a51a2ff68e97149df69549f85c9a46d0eaf99b6609cc45c528e1e16d646316030f3c870d93f6d8bd8c74827b21667fde1fe8bd8220aec6630a375f9f4c1451511a4a8fb4%22%2C%22nonce%22%3A%22efd9656c0fb6a5d1ab125c73%22%7D%7D"

        // Debug mode overrides any real referrer; otherwise the argument is returned as given,
        // null included.
        QRSDK.config?.let {
            if (it.isDebug) {
                Logger.log("QRSDK:InstallReferrerHelper", "test model 1")
                return testData1
            }
        }
        return installReferrer
    }

    /**
     * Builds the Adjust config from QRSDK.config: sandbox environment with debug logging when
     * isDebug is set, production with logging suppressed otherwise. An attribution listener
     * forwards each change to logAttribution.
     */
    private fun initAdjust() {
        val config = QRSDK.config
        if(config == null) {
            return
        }
        val environment: String = if (config.isDebug) {
            AdjustConfig.ENVIRONMENT_SANDBOX
        } else {
            AdjustConfig.ENVIRONMENT_PRODUCTION
        }
        val adjustConfig = AdjustConfig(QRSDK.appContext, config.adjustId, environment)
        if (config.isDebug) {
            adjustConfig.setLogLevel(LogLevel.DEBUG)
        } else {
            adjustConfig.setLogLevel(LogLevel.SUPPRESS)
        }

        adjustConfig.setOnAttributionChangedListener { attribution ->
            logAttribution(attribution)
        }

        Adjust.initSdk(adjustConfig)
        // Adjust learns of resume and pause only through these activity callbacks; if
        // QRSDK.appContext is not an Application the safe cast yields null and nothing is
        // registered.
        val application = QRSDK.appContext as? Application
        application?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {
                Adjust.onResume()
            }

            override fun onActivityPaused(activity: Activity) {
                Adjust.onPause()
            }

            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
            override fun onActivityStarted(activity: Activity) {}
        })
    }

    /** 解析 referrer 中的 UTM 参数，必要时解密 FB 数据，并上报结果。 */
    private fun parseReferrer(
        context: Context,
        rawRef: String?,
        fallback: Boolean
    ) {
        // Fallback is checked before the string, so a Play connection failure always reports -1,
        // even when a referrer string is passed.
        if (fallback) {
            trackUtmEvent(
                "utm_soucom.zenvoria.team.sdkrce" to "-1",
                "utm_ccom.zenvoria.team.sdkampaign" to "-1",
                "utmcom.zenvoria.team.sdk_app" to "-1",
                "utmcom.zenvoria.team.sdk_c_source" to "-1",
                "utcom.zenvoria.team.sdkm_v" to "0"
            )
            return
        }
        // Null or blank input gives the -2 codes; below, -3 marks a referrer that yields no usable
        // URL or query, and -4 a failed decryption.
        if (rawRef.isNullOrBlank()) {
            trackUtmEvent(
                "utm_socom.zenvoria.team.sdkurce" to "-2",
                "utm_cacom.zenvoria.team.sdkmpaign" to "-2",
                "utm_com.zenvoria.team.sdkapp" to "-2",
                "utmcom.zenvoria.team.sdk_c_source" to "-2",
                "utcom.zenvoria.team.sdkm_v" to "0"
            )
            return
        }

        // A referrer beginning with gclid is reported with gclid as both source values and is not
        // parsed further.
        if (rawRef?.startsWith("gclid") == true) {
            trackUtmEvent(
                "utm_com.zenvoria.team.sdksource" to "gclid",
                "utm_com.zenvoria.team.sdkc_source" to "gclid",
                "ucom.zenvoria.team.sdktm_v" to "0"
            )
            return
        }
        // A blank result from extractUrl is reported with the -3 codes.
        val url = UrlUtils.extractUrl(rawRef)
        if (url.isNullOrBlank()) {
            trackUtmEvent(
                "utm_socom.zenvoria.team.sdkurce" to "-3",
                "utmcom.zenvoria.team.sdk_campaign" to "-3",
                "utm_acom.zenvoria.team.sdkpp" to "-3",
                "ucom.zenvoria.team.sdktm_c_source" to "-3",
                "utcom.zenvoria.team.sdkm_v" to "0"
            )
            return
        }

        // parseQuery keeps only key=value pairs, so "utm_source=fb&utm_campaign=x" gives two
        // entries, while text with no such pair gives an empty map and the -3 event in the else
        // branch.
        val utmParams = UtmParser.parseQuery(url)
        val isEmpty = utmParams.isEmpty()
        if (!isEmpty) {
            // Missing keys become empty strings, so every later event carries a source and
            // campaign value, possibly empty.
            val utmSource = if (utmParams.containsKey("utm_source")) {
                utmParams["utm_source"].orEmpty()
            } else {
                ""
            }
            val utmCampaign = if (utmParams.containsKey("utm_campaign")) {
                utmParams["utm_campaign"].orEmpty()
            } else {
                ""
            }
            var utmContent = ""
            if (utmParams.containsKey("utm_content")) {
                utmContent = utmParams["utm_content"].orEmpty()
            }

            // A google source stops here, with the source value also sent as c_source and no look
            // at utm_content.
            if (utmSource == "google") {
                trackUtmEvent(
                    "utm_scom.zenvoria.team.sdkource" to utmSource,
                    "utm_ccom.zenvoria.team.sdkampaign" to utmCampaign,
                    "utm_com.zenvoria.team.sdkc_source" to utmSource,
                    "utmcom.zenvoria.team.sdk_v" to "0"
                )
                return
            }

            // decodeUtmContent returns an empty string for missing or undecodable content, which
            // ends with an event carrying only source and campaign.
            val decodedContent = UtmParser.decodeUtmContent(utmContent)
            if (decodedContent.isNullOrBlank()) {
                trackUtmEvent(
                    "utm_socom.zenvoria.team.sdkurce" to utmSource,
                    "utm_com.zenvoria.team.sdkcampaign" to utmCampaign,
                    "utmcom.zenvoria.team.sdk_c_source" to utmSource,
                    "utmcom.zenvoria.team.sdk_v" to "0"
                )
                return
            }

            // The decoded content must be JSON matching UtmContentBean; a Gson error is printed
            // and treated as null.
            val contentJson: UtmContentBean? = try {
                Gson().fromJson(decodedContent, UtmContentBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            if (contentJson == null) {
                trackUtmEvent(
                    "utm_scom.zenvoria.team.sdkource" to utmSource,
                    "utm_cacom.zenvoria.team.sdkmpaign" to utmCampaign,
                    "utm_com.zenvoria.team.sdkc_source" to utmSource,
                    "utmcom.zenvoria.team.sdk_v" to "0"
                )
                return
            }
            // app is forwarded as read; data and nonce default to empty when source is absent, and
            // either one being empty skips decryption.
            val app = contentJson.app
            val data = contentJson.source?.data.orEmpty()
            val nonce = contentJson.source?.nonce.orEmpty()
            val secret = QRSDK.config?.facebookSecret
            if (data.isEmpty() || nonce.isEmpty()) {
                trackUtmEvent(
                    "utm_socom.zenvoria.team.sdkurce" to utmSource,
                    "utm_com.zenvoria.team.sdkcampaign" to utmCampaign,
                    "utcom.zenvoria.team.sdkm_app" to app,
                    "utcom.zenvoria.team.sdkm_c_source" to utmSource,
                    "utcom.zenvoria.team.sdkm_v" to "0"
                )
                return
            }

            // secret, data and nonce are hex strings converted to bytes and passed to decrypt as
            // key, data and nonce in that order. Any exception reports -4 and includes the raw hex
            // data and nonce in the event.
            val decryptedData: ByteArray? = try {
                AesGcmCrypto.decrypt(
                    HexUtils.hexToBytes(secret),
                    HexUtils.hexToBytes(data),
                    HexUtils.hexToBytes(nonce)
                )
            } catch (ex: Exception) {
                trackUtmEvent(
                    "utm_scom.zenvoria.team.sdkource" to "-4",
                    "utmcom.zenvoria.team.sdk_campaign" to "-4",
                    "utmcom.zenvoria.team.sdk_app" to app,
                    "utcom.zenvoria.team.sdkm_c_source" to "-4",
                    "utmcom.zenvoria.team.sdk_v" to "0",
                    "utcom.zenvoria.team.sdkm_data" to data,
                    "utcom.zenvoria.team.sdkm_nonce" to nonce
                )
                return
            }

            if (decryptedData!!.isEmpty()) {
                trackUtmEvent(
                    "utm_socom.zenvoria.team.sdkurce" to utmSource,
                    "utm_ccom.zenvoria.team.sdkampaign" to utmCampaign,
                    "utm_com.zenvoria.team.sdkapp" to app,
                    "utmcom.zenvoria.team.sdk_c_source" to utmSource,
                    "utcom.zenvoria.team.sdkm_v" to "0"
                )
                return
            }
            // The bytes are read as text with the platform default charset, which is UTF-8 on
            // Android.
            val decryptedStr = String(decryptedData)
            if (decryptedStr.isEmpty()) {
                trackUtmEvent(
                    "utm_scom.zenvoria.team.sdkource" to utmSource,
                    "utm_com.zenvoria.team.sdkcampaign" to utmCampaign,
                    "utmcom.zenvoria.team.sdk_app" to app,
                    "utmcom.zenvoria.team.sdk_c_source" to utmSource,
                    "utcom.zenvoria.team.sdkm_v" to "0"
                )
                return
            } else {
                // The plaintext only has to parse as UtmDataBean; the parsed object is checked for
                // null and its fields are not read, and the success event sets c_source to fb.
                val dataContent: UtmDataBean? = try {
                    Gson().fromJson(decryptedStr, UtmDataBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                if (dataContent == null) {
                    trackUtmEvent(
                        "utm_scom.zenvoria.team.sdkource" to utmSource,
                        "utmcom.zenvoria.team.sdk_campaign" to utmCampaign,
                        "utmcom.zenvoria.team.sdk_app" to app,
                        "utmcom.zenvoria.team.sdk_c_source" to utmSource,
                        "utcom.zenvoria.team.sdkm_v" to "0"
                    )
                    return
                }
                trackUtmEvent(
                    "utm_com.zenvoria.team.sdksource" to utmSource,
                    "utm_cacom.zenvoria.team.sdkmpaign" to utmCampaign,
                    "utm_com.zenvoria.team.sdkapp" to app,
                    "utmcom.zenvoria.team.sdk_c_source" to "fb",
                    "utcom.zenvoria.team.sdkm_v" to "0"
                )
                // The stored entry holds the encrypted hex data and nonce, not the decrypted text,
                // together with the UTM values and the fixed "fb" and "0" fields.
                val uploadEntity =
                    UploadReferrerBean(utmSource, utmCampaign, app, "fb", "0", data, nonce)
                PrefsStore.putString2(
                    context,
                    "KEY_RF_DEVICE_UPLOAD",
                    uploadEntity.toJson()
                )
            }
        } else {
            // Reached when parseQuery finds no key=value pair; reported with the same -3 codes as
            // a blank extracted URL.
            trackUtmEvent(
                "utm_sourcom.zenvoria.team.sdkce" to "-3",
                "utm_ccom.zenvoria.team.sdkampaign" to "-3",
                "utm_com.zenvoria.team.sdkapp" to "-3",
                "utmcom.zenvoria.team.sdk_c_source" to "-3",
                "utmcom.zenvoria.team.sdk_v" to "0"
            )
        }
    }

    /**
     * Forwards each Adjust attribution change as an env event with source fixed to adjust, copying
     * network, adgroup, campaign, creative and fbInstallReferrer.
     */
    private fun logAttribution(
        attribution: AdjustAttribution
    ) {
        sendEnvEvent(
            "505com.zenvoria.team.sdk05",
            "utm_scom.zenvoria.team.sdkource" to "adjust",
            "utm_ccom.zenvoria.team.sdk_source" to attribution.network,
            "utm_com.zenvoria.team.sdkadgroup_id" to attribution.adgroup,
            "utm_com.zenvoria.team.sdkcampaign_id" to attribution.campaign,
            "utm_com.zenvoria.team.sdkcreative" to attribution.creative,
            "utmcom.zenvoria.team.sdk_data" to attribution.fbInstallReferrer
        )
    }
}
