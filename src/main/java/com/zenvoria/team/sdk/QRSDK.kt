/*
 * Singleton entry point holding the host config and app context, set up by initSdk. initSdk stores
 * both, registers the activity guard only when the context is an Application, and initializes
 * prefs. It then requests the ad id and starts the referrer fetch and log upload on a background
 * coroutine. Last, in order, it starts ad limit checking, AdMob, any custom ad SDK and Facebook.
 */
package com.zenvoria.team.sdk

import android.app.Application
import android.content.Context
import com.facebook.FacebookSdk
import com.google.android.gms.ads.MobileAds
import com.zenvoria.team.sdk.ad.limit.AdLimitChecker
import com.zenvoria.team.sdk.ext.EventTracker
import com.zenvoria.team.sdk.net.NetworkManager
import com.zenvoria.team.sdk.referrer.InstallReferrerHelper
import com.zenvoria.team.sdk.utils.LogUploader
import com.zenvoria.team.sdk.utils.Logger
import com.zenvoria.team.sdk.utils.PrefsStore
import android.annotation.SuppressLint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object QRSDK {
    const val SDK_TAG = "QRSDK:"
    const val APPLICATION_ID = "com.zenvoria.team.sdk"

    /**
     * Reading this before initSdk throws UninitializedPropertyAccessException; setAdConfig alone
     * does not set it.
     */
    lateinit var appContext: Context
    private var adConfig: IAppConfig? = null
    val config: IAppConfig? get() = adConfig
    fun setAdConfig(config: IAppConfig) {
        adConfig = config
    }

    /**
     * Elvis binds tighter than ==, so a null config or platform id counts as "1" and yields true,
     * while "2" yields false.
     */
    fun isAdmobAd() = adConfig?.adPlatformId ?: "1" == "1"
    fun isLimitFromAdType(adType: String) = AdLimitChecker.isAdLimited(adType, "init")
    fun sendEvent(eventName: String, vararg pairs: Pair<String, String>) {
        EventTracker.sendEnvEvent(eventName, *pairs)
    }

    fun initSdk(context: Context, adConfig: IAppConfig) {
        this.adConfig = adConfig
        this.appContext = context

        // 在限制条件下关闭广告 Activity
        (context as? Application)?.registerActivityLifecycleCallbacks(AdActivityGuard())

        PrefsStore.init(context);

        NetworkManager.instance.getAdId()

        //获取安装来源参数
        CoroutineScope(Dispatchers.Default).launch {
            // The coroutine runs concurrently with the rest of initSdk, so the referrer fetch and
            // upload may finish after initSdk returns; upload runs only after the fetch call
            // returns.
            InstallReferrerHelper().fetchInstallReferrer(context)
            LogUploader.maybeUpload(true)
        }


        // 初始化广告限制检测
        AdLimitChecker.init()

        // 初始化 Admob:
        initAdmob(context, adConfig)

        // 初始化自定义广告 SDK：
        adConfig.initCustomADSDK(context)

        //初始化 Facebook SDK
        FacebookSdk.sdkInitialize(context)

    }

    @SuppressLint("DefaultLocale")
    private fun initAdmob(context: Context, adConfig: IAppConfig) {
        MobileAds.initialize(context) { initializationStatus ->
            EventTracker.sendEvent100()
            // Event 100 is sent in every case; the per-adapter status log is written only when the
            // config says debug.
            if (adConfig.isDebug) {
                val statusMap = initializationStatus.getAdapterStatusMap()
                for (adapterClass in statusMap.keys) {
                    val status = statusMap.get(adapterClass)

                    if (status != null) {
                        val message = String.format(
                            "[Adapter name: %s, State: %s , Description: %s, Latency: %d]",
                            adapterClass,
                            status.initializationState.toString(),
                            status.description ?: "",
                            status.latency
                        )

                        Logger.log("MobileAds", "initialize , $message")
                    }
                }
            }
        }
    }
}
