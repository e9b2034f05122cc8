/*
 * Turns ad lifecycle callbacks into analytics events. Each public method takes an AdLogParamsBean,
 * builds key/value string pairs and sends them once through EventTracker.sendEnvEvent under its
 * own event name. Platform fields come from getPlatformType4String. It reads the adapter class
 * from a Google Mobile Ads object, or takes the name and id straight from an
 * IGetterAdParamsCallback, and maps class names to an id string through getAdapterNameAndNetId.
 * onAdValue adds revenue fields from getType3Value, then hands the same bean to three revenue
 * reporters. The object holds no state, so the calls need no set order.
 */
package com.zenvoria.team.sdk.ad

import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.zenvoria.team.sdk.QRSDK
import com.zenvoria.team.sdk.ad.limit.AdLimitChecker
import com.zenvoria.team.sdk.ext.EventTracker
import adrevenue.AdClickTracker
import adrevenue.AdShowTracker
import adrevenue.AdValueReporter
import java.util.Locale

object AdLog {

    /**
     * Maps an adapter class name or short platform label to a two-element list: the name
     * unchanged, then an id string. Several names share one id. Any unlisted name, including "",
     * yields the name with an empty id, so callers always get exactly two elements and first() and
     * last() never throw.
     */
    private fun getAdapterNameAndNetId(adapterName: String): List<String> = when (adapterName) {

        "com.google.ads.mediation.mintegral.MintegralMediationAdapter",
        "Mintegral" -> listOf(adapterName, "105")

        "com.google.ads.mediation.pangle.customevent.PangleCustomEvent",
        "com.google.ads.mediation.pangle.PangleMediationAdapter",
        "com.google.ads.mediation.sample.customevent.adapter.AdmobNativeFeedAdAdapter",
        "com.google.ads.mediation.sample.customevent.adapter.AdmobFullScreenVideoAdapter",
        "Pangle" -> listOf(adapterName, "103")

        "com.google.ads.mediation.inmobi.InMobiMediationAdapter",
        "com.google.ads.mediation.inmobi.InMobiAdapter" -> listOf(adapterName, "107")

        "com.google.ads.mediation.vungle.VungleMediationAdapter",
        "com.vungle.mediation.VungleAdapter",
        "com.vungle.mediation.VungleInterstitialAdapter",
        "Vungle" -> listOf(adapterName, "106")

        "com.google.ads.mediation.applovin.AppLovinMediationAdapter",
        "Applovin",
        "com.applovin.mediation.ApplovinAdapter",
        "com.google.ads.mediation.applovin.ApplovinAdapter" -> listOf(adapterName, "109")

        "com.google.ads.mediation.unity.UnityMediationAdapter",
        "com.google.ads.mediation.unity.UnityAdapter" -> listOf(adapterName, "110")

        "com.google.ads.mediation.ironsource.IronSourceAdapter",
        "com.google.ads.mediation.ironsource.IronSourceRewardedAdapter" -> listOf(adapterName, "113")

        "kwu.owwotm.ila.umlqibqwv.Facebook.FacebookIlixbmz",
        "com.google.ads.mediation.facebook.FacebookMediationAdapter",
        "Mata",
        "Facebook" -> listOf(adapterName, "102")

        "com.google.ads.mediation.admob.AdMobAdapter",
        "Admob" -> listOf(adapterName, "101")
        else -> listOf(adapterName, "")
    }

    /**
     * Returns [name, id] for whatever ad object is attached to the bean. A null object gives two
     * empty strings. A non-null object that matches no branch leaves adapterName as "", and the
     * lookup then also yields two empty strings.
     */
    private fun getPlatformType4String(
        info: Any?,
    ): List<String> {
        var adapterName: String = ""
        if (info == null) {
            return listOf("", "")
        }
        // Custom sources report their own name and id and bypass the class-name table, so their id
        // need not be one of the table's values.
        if (info is IGetterAdParamsCallback) {
            return listOf(info.adSourcePlatformName, info.platformId);
        } else if (info is NativeAd) {
            // Each Google ad type is read the same way: first the mediation adapter class name,
            // then the class of the adapter that loaded, then "" when neither is present.
            adapterName = info.responseInfo?.mediationAdapterClassName
                ?: info.responseInfo?.loadedAdapterResponseInfo?.adapterClassName
                        ?: ""
        } else if (info is InterstitialAd) {
            adapterName = info.responseInfo.mediationAdapterClassName
                ?: info.responseInfo.loadedAdapterResponseInfo?.adapterClassName
                        ?: ""
        } else if (info is AppOpenAd) {
            adapterName = info.responseInfo.mediationAdapterClassName
                ?: info.responseInfo.loadedAdapterResponseInfo?.adapterClassName
                        ?: ""
        } else if (info is AdView) {
            adapterName = info.responseInfo?.mediationAdapterClassName
                ?: info.responseInfo?.loadedAdapterResponseInfo?.adapterClassName
                        ?: ""
        } else if (info is com.google.android.gms.ads.LoadAdError) {
            adapterName = info.responseInfo?.mediationAdapterClassName
                ?: info.responseInfo?.loadedAdapterResponseInfo?.adapterClassName
                        ?: ""
        }
        return getAdapterNameAndNetId(adapterName)
    }

    /**
     * Produces the value string for the type3 fields. An AdValue on the bean takes precedence over
     * a callback object's type3Value. With neither, or with a null bean, the result is "0".
     */
    private fun getType3Value(paramsBean: AdLogParamsBean?): String {
        var value: String = "0"
        if (paramsBean?.adValueObj != null) {
            // falls back to "0" if formatting fails
            value = runCatching {
                // valueMicros is divided by 1000 as a Float and printed with six decimals.
                // Locale.ENGLISH keeps the decimal separator a dot in every device locale.
                // Example: 2500 gives "2.500000".
                String.format(Locale.ENGLISH, "%.6f", paramsBean.adValueObj!!.valueMicros.toFloat() / 1000)
            }.getOrDefault(value)
        } else if (paramsBean?.adObj is IGetterAdParamsCallback) {
            value = (paramsBean.adObj as IGetterAdParamsCallback).type3Value.toString()
        }
        return value
    }

    /**
     * 广告加载失败
     */
    fun onLoadFail(
        paramsBean: AdLogParamsBean,
    ) {
        // source.first() goes into the error text and source.last() into the platform field, so a
        // failed load logs both the adapter name and its id. A missing errorCode is sent as an
        // empty string here, whereas onAdShowFail sends "-999".
        val source = getPlatformType4String(paramsBean.adObj)
        // Falls back to "1" when the SDK config or its adPlatformId is null. Every method in this
        // object applies the same default.
        val adPlatformId = QRSDK.config?.adPlatformId ?: "1"
        // The change-type field is "1" when AdLimitChecker.isAdLimited passes for this show type, else
        // "0". The second argument only labels the calling event.
        EventTracker.sendEnvEvent(
            "402example.vendor.sdk02",
            listOf(
                "unit_id" to paramsBean.adUnitId,
                "ad_texample.vendor.sdkype" to (paramsBean.adShowType ?: ""),
                "erroexample.vendor.sdkr_code" to (paramsBean.errorCode ?: ""),
                "erroexample.vendor.sdkr_msg" to "${paramsBean.errMsg ?: ""} , platform = ${source.first()}",
                "locaexample.vendor.sdkl_scene_id" to paramsBean.trackId,
                "sceexample.vendor.sdkne" to paramsBean.trackId,
                "platexample.vendor.sdkform" to source.last(),
                "typexample.vendor.sdke1" to adPlatformId,
                "changexample.vendor.sdke_type" to if (AdLimitChecker.isAdLimited(paramsBean.adShowType, "logEvent" + "logEnv onLoadFail")) "1" else "0",
            ).toTypedArray()
        )
    }

    /**
     * 广告加载成功
     */
    fun onAdLoadSuccess(paramsBean: AdLogParamsBean) {
        // Sends the same fields as a request event plus the resolved platform id, with no error
        // fields. trackId is sent twice, under two separate keys.
        val source = getPlatformType4String(paramsBean.adObj)
        val adPlatformId = QRSDK.config?.adPlatformId ?: "1"
        EventTracker.sendEnvEvent(
            "40example.vendor.sdk201",
            listOf(
                "uniexample.vendor.sdkt_id" to paramsBean.adUnitId,
                "ad_tyexample.vendor.sdkpe" to (paramsBean.adShowType ?: ""),
                "plaexample.vendor.sdktform" to source.last(),
                "typexample.vendor.sdke1" to adPlatformId,
                "scexample.vendor.sdkene" to paramsBean.trackId,
                "locexample.vendor.sdkal_scene_id" to paramsBean.trackId,
                "changexample.vendor.sdke_type" to if (AdLimitChecker.isAdLimited(paramsBean.adShowType, "logEvent" + "logEnv onAdLoadSuccess")) "1" else "0",
            ).toTypedArray()
        )
    }

    /**
     * 广告请求
     */
    fun onAdRequest(paramsBean: AdLogParamsBean) {
        // Unlike the other events, this one never calls getPlatformType4String. It carries no
        // platform field and does not depend on adObj at all.
        val adPlatformId = QRSDK.config?.adPlatformId ?: "1"
        EventTracker.sendEnvEvent(
            "40example.vendor.sdk101",
            listOf(
                "uniexample.vendor.sdkt_id" to paramsBean.adUnitId,
                "ad_tyexample.vendor.sdkpe" to (paramsBean.adShowType ?: ""),
                "typexample.vendor.sdke1" to adPlatformId,
                "sceexample.vendor.sdkne" to paramsBean.trackId,
                "locaexample.vendor.sdkl_scene_id" to paramsBean.trackId,
                "changexample.vendor.sdke_type" to if (AdLimitChecker.isAdLimited(paramsBean.adShowType, "logEvent" + "logEnv onAdRequest")) "1" else "0",
            ).toTypedArray()
        )
    }

    /**
     * 广告渲染失败
     */
    fun onAdShowFail(paramsBean: AdLogParamsBean) {
        // Mirrors onLoadFail, with two differences: a missing errorCode is reported as "-999", and
        // trackId is sent under only one key.
        val source = getPlatformType4String(paramsBean.adObj)
        val adPlatformId = QRSDK.config?.adPlatformId ?: "1"
        EventTracker.sendEnvEvent(
            "403example.vendor.sdk02",
            listOf(
                "unitexample.vendor.sdk_id" to paramsBean.adUnitId,
                "ad_texample.vendor.sdkype" to (paramsBean.adShowType ?: ""),
                "errexample.vendor.sdkor_code" to (paramsBean.errorCode ?: "-999"),
                "erroexample.vendor.sdkr_msg" to "${paramsBean.errMsg ?: ""} , platform = ${source.first()}",
                "localexample.vendor.sdk_scene_id" to paramsBean.trackId,
                "platexample.vendor.sdkform" to source.last(),
                "typexample.vendor.sdke1" to adPlatformId,
                "changexample.vendor.sdke_type" to if (AdLimitChecker.isAdLimited(paramsBean.adShowType, "logEvent" + "logEnv onAdShowFail")) "1" else "0",
            ).toTypedArray()
        )
    }

    /**
     * 广告渲染成功
     */
    fun onAdShow(paramsBean: AdLogParamsBean) {
        val source = getPlatformType4String(paramsBean.adObj)
        val adPlatformId = QRSDK.config?.adPlatformId ?: "1"
        // e3 is the formatted value from getType3Value. e4, the currency slot, is always empty for
        // a show event, whereas onAdValue fills it from the AdValue currency code.
        val e3 = getType3Value(paramsBean)
        val e4 = ""
        EventTracker.sendEnvEvent(
            "403example.vendor.sdk01",
            listOf(
                "unitexample.vendor.sdk_id" to paramsBean.adUnitId,
                "ad_example.vendor.sdktype" to (paramsBean.adShowType ?: ""),
                "platexample.vendor.sdkform" to source.last(),
                "typexample.vendor.sdke1" to adPlatformId,
                "scexample.vendor.sdkene" to paramsBean.trackId,
                "locexample.vendor.sdkal_scene_id" to paramsBean.trackId,
                "tyexample.vendor.sdkpe3" to e3,
                "tyexample.vendor.sdkpe4" to e4,
                "changexample.vendor.sdke_type" to if (AdLimitChecker.isAdLimited(paramsBean.adShowType, "logEvent" + "logEnv onAdShow")) "1" else "0",
            ).toTypedArray()
        )
    }

    /**
     * 广告被点击
     */
    fun onAdClick(paramsBean: AdLogParamsBean) {
        val source = getPlatformType4String(paramsBean.adObj)
        val adPlatformId = QRSDK.config?.adPlatformId ?: "1"
        // Adds a time field. A non-positive time becomes "-1". Otherwise time is divided by 1000
        // and truncated to an Int, so 4500 gives "4".
        EventTracker.sendEnvEvent(
            "404example.vendor.sdk01",
            listOf(
                "uniexample.vendor.sdkt_id" to paramsBean.adUnitId,
                "ad_tyexample.vendor.sdkpe" to (paramsBean.adShowType ?: ""),
                "plaexample.vendor.sdktform" to source.last(),
                "typexample.vendor.sdke1" to adPlatformId,
                "sceexample.vendor.sdkne" to paramsBean.trackId,
                "locexample.vendor.sdkal_scene_id" to paramsBean.trackId,
                "changexample.vendor.sdke_type" to if (AdLimitChecker.isAdLimited(paramsBean.adShowType, "logEvent" + "logEnv onAdClick")) "1" else "0",
                "tiexample.vendor.sdkme" to (if (paramsBean.time <= 0) "-1" else (paramsBean.time / 1000).toInt().toString()),
            ).toTypedArray()
        )
    }

    /**
     * 广告关闭
     */
    fun onAdClose(paramsBean: AdLogParamsBean) {
        val source = getPlatformType4String(paramsBean.adObj)
        val adPlatformId = QRSDK.config?.adPlatformId ?: "1"
        // Carries no error, value or time fields. It records only the unit, show type, platform,
        // configured id, trackId and limit flag.
        EventTracker.sendEnvEvent(
            "404example.vendor.sdk02",
            listOf(
                "unexample.vendor.sdkit_id" to paramsBean.adUnitId,
                "ad_example.vendor.sdktype" to (paramsBean.adShowType ?: ""),
                "platfexample.vendor.sdkorm" to source.last(),
                "tyexample.vendor.sdkpe1" to adPlatformId,
                "scexample.vendor.sdkene" to paramsBean.trackId,
                "locaexample.vendor.sdkl_scene_id" to paramsBean.trackId,
                "changexample.vendor.sdke_type" to if (AdLimitChecker.isAdLimited(paramsBean.adShowType, "logEvent" + "logEnv onAdClose")) "1" else "0",

                ).toTypedArray()
        )
    }

    /**
     *  广告价值回调
     */
    fun onAdValue(paramsBean: AdLogParamsBean) {
        // The platform is resolved once and reused for the event field and as the id passed to
        // AdShowTracker.reportPurchase below.
        val source = getPlatformType4String(paramsBean.adObj)
        val adPlatformId = QRSDK.config?.adPlatformId ?: "1"
        val e3 = getType3Value(paramsBean)
        // A missing AdValue yields an empty currency string. In that case getType3Value falls back
        // to the callback's type3Value or to "0".
        val e4 = paramsBean.adValueObj?.currencyCode.orEmpty()
        EventTracker.sendEnvEvent(
            "403example.vendor.sdk03",
            listOf(
                "unit_example.vendor.sdkid" to paramsBean.adUnitId,
                "ad_example.vendor.sdktype" to (paramsBean.adShowType ?: ""),
                "plaexample.vendor.sdktform" to source.last(),
                "typexample.vendor.sdke1" to adPlatformId,
                "tyexample.vendor.sdkpe3" to e3,
                "typexample.vendor.sdke4" to e4,
                "sceexample.vendor.sdkne" to paramsBean.trackId,
                "locexample.vendor.sdkal_scene_id" to paramsBean.trackId,
                "changexample.vendor.sdke_type" to if (AdLimitChecker.isAdLimited(paramsBean.adShowType, "logEvent" + "logEnv onAdValue")) "1" else "0",
            ).toTypedArray()
        )
        // The three reporters run only after the event has been handed to EventTracker, in this
        // order and with the same bean. An exception thrown by one would skip the ones after it.
        AdClickTracker.reportRevenue(paramsBean)
        AdValueReporter.reportImpression(paramsBean)
        AdShowTracker.reportPurchase(paramsBean, source.last())
    }
}
