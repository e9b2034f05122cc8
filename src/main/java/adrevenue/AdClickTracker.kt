/*
 * Reports one ad's revenue to Adjust and chooses where the figures come from by the type of the ad
 * object. When the ad object implements IGetterAdParamsCallback, every Adjust field is copied from
 * that callback. Otherwise the AdMob micros are scaled by toUsd, and the network name is read from
 * the Google ad's response info by getAdSource. The helpers hold no state and live in a companion
 * object, so callers need no instance.
 */
package adrevenue

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.zenvoria.team.sdk.ad.AdLogParamsBean
import com.zenvoria.team.sdk.ad.IGetterAdParamsCallback
import java.math.BigDecimal

internal class AdClickTracker {

    companion object {

        fun reportRevenue(paramsBean: AdLogParamsBean) {
            // Callback-supplied figures take precedence, and this branch has no try/catch, so an
            // exception from the callback getters or from Adjust reaches the caller.
            if (paramsBean.adObj is IGetterAdParamsCallback) {
                (paramsBean.adObj as? IGetterAdParamsCallback?)?.let { adPram ->
                    val adRevenue = AdjustAdRevenue(adPram.adjustAdjustAdRevenue)
                    adRevenue.setRevenue(
                        adPram.adJustPublisherRevenue,
                        adPram.adjustCurrency
                    )
                    adRevenue.adRevenueNetwork = adPram.adjustAdRevenueNetwork
                    adRevenue.adRevenueUnit = adPram.adjustAdRevenueUnit
                    adRevenue.adRevenuePlacement = adPram.adjustAdRevenuePlacement
                    Adjust.trackAdRevenue(adRevenue)
                }
            } else {
                try {
                    // A missing adValueObj still sends a report, with revenue 0.0 and an empty
                    // currency code, instead of skipping it.
                    val adRevenue = AdjustAdRevenue("admob_sdk")
                    adRevenue.setRevenue(
                        toUsd(
                            paramsBean.adValueObj?.valueMicros
                        ), paramsBean.adValueObj?.currencyCode ?: ""
                    )
                    adRevenue.adRevenueNetwork = getAdSource(paramsBean)
                    Adjust.trackAdRevenue(adRevenue)
                } catch (e: Throwable) {
                    // Reporting failures are ignored
                }
            }
        }

        /**
         * Only InterstitialAd and NativeAd yield a name; a null adapter info or source name, or
         * any other ad type, gives an empty string. InterstitialAd's responseInfo is dereferenced
         * directly, while NativeAd's is null-checked.
         */
        fun getAdSource(bean: AdLogParamsBean): String {
            return when (val adObj = bean.adObj) {
                is InterstitialAd -> {
                    adObj.responseInfo.loadedAdapterResponseInfo?.adSourceName ?: return ""
                }

                is NativeAd -> {
                    adObj.responseInfo?.loadedAdapterResponseInfo?.adSourceName ?: return ""
                }

                else -> ""
            }
        }

        /**
         * Divides micros by one million, so 1_500_000 becomes 1.5; a null value becomes 0.0, and
         * runCatching turns a failed BigDecimal conversion into 0.0 as well.
         */
        fun toUsd(valueMicros: Long?): Double {
            val md = runCatching { BigDecimal(valueMicros ?: 0L).toDouble() }.getOrElse { 0.0 }
            return md / 1_000_000.0
        }
    }
}
