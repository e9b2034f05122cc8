/*
 * Sends SDK analytics events. sendEnvEvent removes the SDK package name from an event name and its
 * pairs, logs the event, and passes it to logAdEvent. It then saves the event as an EventNBean
 * through LogUploader on an IO coroutine. logAdEvent sends only two event codes on to Facebook and
 * Firebase, through loggers that are created lazily from QRSDK.appContext. EventTracker exposes
 * these top-level functions and values as object members.
 */
package com.zenvoria.team.sdk.ext

import android.os.Bundle
import androidx.core.os.bundleOf
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.zenvoria.team.sdk.QRSDK
import com.zenvoria.team.sdk.bean.EventNBean
import com.zenvoria.team.sdk.net.ApiService
import com.zenvoria.team.sdk.net.NetConfig
import com.zenvoria.team.sdk.utils.LogUploader
import com.zenvoria.team.sdk.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each value is built on first access and then shared by the functions below and by EventTracker,
 * so QRSDK.appContext must be usable by the first ad event.
 */
val apiService: ApiService by lazy { ApiService() }
val firebaseAnalytics: FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(QRSDK.appContext) }
val facebookLogger: AppEventsLogger by lazy { AppEventsLogger.newLogger(QRSDK.appContext) }

// Only ad impression (40301) and ad click (40401) events are forwarded to Facebook and Firebase.
fun logAdEvent(eventName: String, pairs: List<Pair<String, Any>>) {
    if (eventName != "40301" && eventName != "40401") {
        return
    }
    // bundleOf throws for values a Bundle cannot hold. In that case Firebase gets an error event
    // with the stack trace and event name, and the ad event is still sent with an empty Bundle.
    runCatching {
        bundleOf(*pairs.map { Pair(it.first, it.second) }.toTypedArray())
    }.onFailure {
        FirebaseAnalytics.getInstance(QRSDK.appContext)
            .logEvent("Error_logEventFaceBook", Bundle().apply {
                putString("stackTrace", it.stackTraceToString())
                putString("eventName",eventName)
                putString("params",pairs.joinToString { "," })
            })
    }.getOrElse { Bundle() }.let { bundle ->
        if (eventName == "40301") {
            Logger.log("QRSDK:FaceBook"
                ,"AdImpression")
            // Facebook and Firebase receive the same bundle under different event names.
            facebookLogger.logEvent("AdImpression", bundle)
            Logger.log("QRSDK:Friebase"
                , "mobi40301")
            firebaseAnalytics.logEvent("mobi40301", bundle)
        }else if (eventName == "40401") {
            Logger.log("QRSDK:FaceBook"
                , "AdClick")
            facebookLogger.logEvent("AdClick", bundle)
            Logger.log("QRSDK:Friebase"
                ,"mobi40401")
            firebaseAnalytics.logEvent("mobi40401", bundle)
        }
    }
}

// Strips the SDK package name from the event name and pairs before logging and uploading.
fun sendEnvEvent(orEnvName: String, vararg orPairs: Pair<String, String>) {
    // Example: "405com.zenvoria.team.sdk05" becomes "40505"; keys and values get the same
    // stripping.
    val envName = orEnvName.replace("com.zenvoria.team.sdk","")
    val pairs = orPairs.map { Pair(it.first.replace("com.zenvoria.team.sdk",""),it.second.replace("com.zenvoria.team.sdk","")) }
    Logger.log("QRSDK:APP","envName = $envName"
        +" , "+pairs.toMap().toJsonString())
    // Runs on the caller's thread before the upload is launched, and returns at once for codes
    // other than the two ad codes.
    logAdEvent(envName, pairs)
    val executeBundle = Bundle()
    val executeMap = mutableMapOf<String,String>()
    if (pairs.isNotEmpty()) {
        for (pair in pairs) {
            executeBundle.putString(pair.first, pair.second)
            executeMap[pair.first] = pair.second
        }
    }
    val ioScope = CoroutineScope(Dispatchers.IO)
    // Saving runs on the IO dispatcher, so this function returns before the event is saved. A
    // failure is only logged, and only if it has a message.
    ioScope.launch {
        runCatching {
            val eventPairs = arrayListOf<Pair<String,String>>().apply {
                addAll(pairs)
                // The event name is added last, so in toEventBean it overwrites any caller pair
                // that uses the same key.
                add(Pair(NetConfig.decode("eve@nt_@id"), envName))
            }
            LogUploader.saveEvent(eventPairs.toEventBean())
        }.onFailure {
            it.message?.let { message -> Logger.log("QRSDK:", message) }
        }
    }
    if (pairs.isNotEmpty()) {
        Logger.log("QRSDK:", "$envName \n ${pairs.joinToString()}")
    }else{
        Logger.log("QRSDK:","$envName ")
    }
}

/**
 * Maps known keys onto fields and serialises the rest as JSON into params. Returns null for an
 * empty list or for any throwable.
 */
private fun List<Pair<String, String>>.toEventBean(): EventNBean? {
    if (isEmpty()) return null
    try {
        val eventBean = EventNBean()
        val paMap = hashMapOf<String, String>()
        for (pair in toMutableList()) {
            // For duplicate keys the later pair wins. For example, ("platform","a") followed by
            // ("ad_platform","b") leaves ad_platform as "b".
            when(pair.first) {
                NetConfig.decode("eve@nt_@id") -> eventBean.event_id = pair.second
                "ad_type" -> eventBean.ad_type = pair.second
                "unit_id" -> eventBean.unit_id = pair.second
                "local_scene_id" -> eventBean.local_scene_id = pair.second
                "ecpm" -> eventBean.ecpm = pair.second
                "platform","ad_platform" -> eventBean.ad_platform  = pair.second
                else -> paMap[pair.first] = pair.second
            }
        }
        // params stays unset when every key matched a field or the JSON is blank.
        if (paMap.isNotEmpty()) {
            val params = paMap.toJson()!!
            if (params.isNotBlank()) {
                eventBean.params = params
            }
        }
        // The time is taken when the bean is converted on the IO thread, not when sendEnvEvent is
        // called.
        eventBean.event_time =System.currentTimeMillis().toString()
        return eventBean
    } catch (e: Throwable) {
        return null
    }
}

/**
 * After stripping, "100com.zenvoria.team.sdk01" becomes event "10001", sent with no pairs.
 */
fun sendEvent100() {
    sendEnvEvent("100com.zenvoria.team.sdk01")
}
fun sendEvent405() {
    sendEnvEvent("405com.zenvoria.team.sdk05")
}

/**
 * The members the SDK calls on EventTracker, over the functions and values above.
 */
object EventTracker {
    /**
     * Returns the same lazy top-level instance that the functions above use.
     */
    fun getApiService(): ApiService = apiService

    fun getFirebaseAnalytics(): FirebaseAnalytics = firebaseAnalytics

    fun getFacebookLogger(): AppEventsLogger = facebookLogger

    /**
     * A vararg parameter becomes an array on the JVM, so the array overload below needs its own
     * JvmName to keep the two signatures from clashing.
     */
    fun sendEnvEvent(orEnvName: String, vararg orPairs: Pair<String, String>) =
        com.zenvoria.team.sdk.ext.sendEnvEvent(orEnvName, *orPairs)

    // The same, for callers that hand over the pairs as an array.
    @JvmName("sendEnvEventArray")
    fun sendEnvEvent(orEnvName: String, orPairs: Array<Pair<String, String>>) =
        com.zenvoria.team.sdk.ext.sendEnvEvent(orEnvName, *orPairs)

    fun sendEvent100() = com.zenvoria.team.sdk.ext.sendEvent100()

    fun sendEvent405() = com.zenvoria.team.sdk.ext.sendEvent405()
}
