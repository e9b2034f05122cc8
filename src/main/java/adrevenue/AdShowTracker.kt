/*
 * Sends one ad's paid value to Facebook as two events, a purchase and an add-to-cart, which share
 * one bundle. The value comes from fbValue() when the ad object implements
 * IGetterAdParamsCallback, and from the AdMob micros otherwise. The currency is always labelled
 * USD.
 */
package adrevenue

import android.os.Bundle
import com.zenvoria.team.sdk.ad.AdLogParamsBean
import com.zenvoria.team.sdk.ad.IGetterAdParamsCallback
import com.zenvoria.team.sdk.ext.EventTracker
import com.zenvoria.team.sdk.utils.Logger
import java.math.BigDecimal
import java.util.Currency

object AdShowTracker {

    fun reportPurchase(paramsBean: AdLogParamsBean, adSource: String) {
        var paidDouble = 0.0
        if (paramsBean.adObj is IGetterAdParamsCallback) {
            paidDouble = (paramsBean.adObj as IGetterAdParamsCallback).fbValue()
        } else {
            paidDouble = runCatching {
                val micros = paramsBean.adValueObj?.valueMicros ?: 0L
                // Micros pass through Float and a six-decimal string before BigDecimal, so 2_500
                // micros becomes "0.002500" and then 0.0025. Locale.ENGLISH keeps '.' as the
                // decimal separator, which BigDecimal can parse.
                val usdString = (micros.toFloat() / 1_000_000f).run {
                    String.format(java.util.Locale.ENGLISH, "%.6f", this)
                }
                BigDecimal(usdString).toDouble()
            }.getOrElse { 0.0 }
        }
        // Any failure in getting the logger or logging is swallowed; if the purchase call throws,
        // the add-to-cart event is not sent.
        runCatching {
            val fbLogger = EventTracker.getFacebookLogger()
            val md = BigDecimal(paidDouble)
            val bundle = Bundle().apply {
                putDouble("value", paidDouble)
                putString("currency", "USD")
                putString("ad_source", adSource)
                putString("fb_currency", "USD")
                putString("fb_content_type", "product")
            }

            Logger.log("QRSDK:FaceBook", "fb_mobile_purchase")
            fbLogger.logPurchase(md, Currency.getInstance("USD"), bundle)

            Logger.log("QRSDK:FaceBook", "fb_mobile_add_to_cart")
            fbLogger.logEvent("fb_mobile_add_to_cart", bundle)
        }
    }
}
