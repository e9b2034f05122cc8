/*
 * Reads the active network's transports from ConnectivityManager and, for a cellular network, the
 * data network type from TelephonyManager, then maps them to a NetworkType. getNetworkName strips
 * the enum's prefix from getNetworkType's result. getCellularType is reached only for cellular
 * networks. Both system services are looked up from QRSDK.appContext on each call, and no result
 * is cached.
 */
package com.zenvoria.team.sdk.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import com.zenvoria.team.sdk.QRSDK

/**
 * Tells the current network type (see NetworkType) for the request parameters.
 */
class NetworkUtil private constructor() {
    companion object {
        @JvmField
        val instance = NetworkUtil()
    }

    /**
     * The NetworkType name without its prefix, e.g. "WIFI", "4G" or "NO" for no network.
     */
    fun getNetworkName(): String = getNetworkType().name.removePrefix("NETWORK_")

    fun getNetworkType(): NetworkType {
        val cm = QRSDK.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, reports NETWORK_NO.
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return NetworkType.NETWORK_NO
        // Order matters: a network with both Ethernet and Wi-Fi transports reports ETHERNET, and
        // one with Wi-Fi and cellular reports WIFI.
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.NETWORK_ETHERNET
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.NETWORK_WIFI
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> getCellularType()
            else -> NetworkType.NETWORK_UNKNOWN
        }
    }

    private fun getCellularType(): NetworkType {
        val tm = QRSDK.appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // From API 30 on, reading the data network type needs READ_PHONE_STATE; without it the
        // generation is unknown.
        val type = runCatching { tm.dataNetworkType }.getOrDefault(TelephonyManager.NETWORK_TYPE_UNKNOWN)
        // A type not listed below, including NETWORK_TYPE_UNKNOWN from a failed read, falls to
        // NETWORK_UNKNOWN.
        return when (type) {
            TelephonyManager.NETWORK_TYPE_NR -> NetworkType.NETWORK_5G
            // IWLAN, which is cellular data carried over Wi-Fi, is counted as 4G.
            TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> NetworkType.NETWORK_4G
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_B,
            TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> NetworkType.NETWORK_3G
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> NetworkType.NETWORK_2G
            else -> NetworkType.NETWORK_UNKNOWN
        }
    }
}
