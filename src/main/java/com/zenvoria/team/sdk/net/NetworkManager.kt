/*
 * Supplies the advertising id from a PrefsStore cache. getAdId returns the cached value
 * immediately, and while it is empty it launches a background fetch through Play services
 * AdvertisingIdClient. That fetch stores a non-blank id, so only later calls see it, and the first
 * calls return "".
 */
package com.zenvoria.team.sdk.net

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.zenvoria.team.sdk.QRSDK
import com.zenvoria.team.sdk.utils.PrefsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NetworkManager private constructor() {
    companion object {
        @JvmField
        val instance = NetworkManager()
        const val GAID_KEY = "GAID"
    }
    fun getAdId(): String {
        val gaid =  PrefsStore.getString(QRSDK.appContext, GAID_KEY)
        if(gaid.isEmpty()){
            // A fresh scope per call that nothing cancels; every call made while the cache is
            // empty launches another fetch.
            CoroutineScope(Dispatchers.IO).launch {
                fetchAdId(QRSDK.appContext)
            }
        }
        return gaid
    }
    /**
     * Blocking call, run off the main thread by getAdId. Its return value is unused there, and any
     * lookup failure is printed and yields "".
     */
    private fun fetchAdId(context: Context): String {
        var adInfo: AdvertisingIdClient.Info? = null
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
        } catch (e: GooglePlayServicesNotAvailableException) {
            // 处理异常
            e.printStackTrace()
        } catch (e: GooglePlayServicesRepairableException) {
            // 处理异常
            e.printStackTrace()
        } catch (e: Exception) {
            // 处理其他异常
            e.printStackTrace()
        }
        try {
            val adId = adInfo?.id ?:""
            // Blank ids are not stored, so the next getAdId retries the fetch.
            if(adId.isNotBlank()){
                PrefsStore.putString2(QRSDK.appContext, GAID_KEY,adId)
            }
            return adId
        }catch (e:Exception){
            e.printStackTrace()
            return ""
        }
    }
}
