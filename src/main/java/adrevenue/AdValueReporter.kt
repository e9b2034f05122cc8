/*
 * Logs ad impression revenue to Firebase Analytics and accumulates it per key in PrefsStore until
 * the total passes a threshold. reportImpression takes the callback path when the ad object
 * implements IGetterAdParamsCallback and sends those fields under two event names. Otherwise it
 * converts the AdMob AdValue and tags it with getPrecisionName. Both paths then feed
 * reportTotalRevenue, which adds the amount to the stored running total and either emits
 * Total_Ads_Revenue_001 and resets the total to "0" or writes the new total back.
 */
package adrevenue

import android.os.Bundle
import com.google.android.gms.ads.AdValue
import com.zenvoria.team.sdk.QRSDK
import com.zenvoria.team.sdk.ad.AdLogParamsBean
import com.zenvoria.team.sdk.ad.IGetterAdParamsCallback
import com.zenvoria.team.sdk.ext.EventTracker
import com.zenvoria.team.sdk.utils.Logger
import com.zenvoria.team.sdk.utils.PrefsStore
import java.math.BigDecimal

object AdValueReporter {

    fun reportImpression(paramsBean: AdLogParamsBean) {
        if (paramsBean.adObj is IGetterAdParamsCallback) {
            val adPram = paramsBean.adObj as IGetterAdParamsCallback

            val bundle = Bundle().apply {
                putString("ad_platform", adPram.adPlatform)
                putString("ad_unit_name", adPram.adjustAdRevenueNetwork)
                putDouble("value", adPram.adJustPublisherRevenue)
                putString("currency", adPram.adjustCurrency)
                putString("ad_format", adPram.firebaseAdFormat)
                putString("ad_source", adPram.firebaseAdSource)
            }

            Logger.log("QRSDK:Firebase", "Ad_Impression_Revenue")
            EventTracker.getFirebaseAnalytics()
                .logEvent("Ad_Im@pressi@on_Reve@nue".replace("@", ""), bundle)

            Logger.log("QRSDK:Firebase", "ad_impression")
            EventTracker.getFirebaseAnalytics().logEvent("ad_impression", bundle)

            // The callback path keys its running total by adPlatform, so each platform accumulates
            // apart from the AdMob key "admobValue".
            reportTotalRevenue(adPram.adPlatform, adPram.adJustPublisherRevenue.toFloat())
        } else {
            // Without an AdValue, nothing is logged and no revenue is accumulated.
            val valueObj = paramsBean.adValueObj ?: return
            val precisionType = getPrecisionName(valueObj)
            // Dividing by a power of ten always terminates, so the result is exact, e.g. 12_345
            // micros becomes 0.012345; any failure yields 0.0.
            val usd = runCatching {
                val md = BigDecimal(valueObj.valueMicros)
                    .divide(BigDecimal(1_000_000))
                md.toDouble()
            }.getOrElse { 0.0 }

            val bundle = Bundle().apply {
                putDouble("value", usd)
                putString("currency", "USD")
                putString("preciionType", precisionType)
            }

            // Both names are written to the local log, but this branch sends only one Firebase
            // event.
            Logger.log("QRSDK:Firebase", "Ad_Impression_Revenue")
            Logger.log("QRSDK:Firebase", "ad_impression")
            EventTracker.getFirebaseAnalytics()
                .logEvent("Ad_Impr@essi@on_Rev@enue".replace("@", ""), bundle)

            reportTotalRevenue("admobValue", usd.toFloat())
        }

    }

    // 上报总收益，如果收益大于 0.01 进行上报
    fun reportTotalRevenue(key: String, price: Float) {
        // A stored string that is missing or not a number counts as 0.
        var adValue =
            PrefsStore.getString(QRSDK.appContext, key).toFloatOrNull() ?: 0f
        adValue += price
        // For example, a stored 0.006 plus 0.005 gives 0.011, which is sent, and the key is reset
        // to "0"; a stored 0.004 plus 0.005 gives 0.009, which is saved for the next call. The
        // sums use Float, so totals near 0.01 may round either way.
        if (adValue > 0.01f) {
            val bundle = Bundle().apply {
                putDouble("value", adValue.toDouble())
                putString("currency", "USD")
            }
            Logger.log("QRSDK:Firebase", "Total_Ads_Revenue_001")
            EventTracker.getFirebaseAnalytics().logEvent("Total_Ads_Revenue_001", bundle)
            PrefsStore.putString2(QRSDK.appContext, key, "0")
        } else {
            PrefsStore.putString2(QRSDK.appContext, key, adValue.toString())
        }
    }

    /**
     * Codes outside 0..3 are labelled "Invalid" instead of causing an error.
     */
    fun getPrecisionName(value: AdValue): String {
        return when (value.precisionType) {
            0 -> "UNKNOWN"
            1 -> "ESTIMATED"
            2 -> "PUBLISHER_PROVIDED"
            3 -> "PRECISE"
            else -> "Invalid"
        }
    }
}
