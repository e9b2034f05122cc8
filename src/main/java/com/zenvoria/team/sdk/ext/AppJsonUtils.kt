/*
 * Gathers Gson helpers for parsing and serializing, plus device and app version lookups. The
 * parsing functions take reified type parameters so that a TypeToken carries the full generic
 * type, and each helper builds its own Gson per call. AppJsonUtils forwards to the top-level
 * functions and reads the host app's package info through QRSDK.appContext.
 */
package com.zenvoria.team.sdk.ext

import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.zenvoria.team.sdk.QRSDK
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

inline fun <reified T> parseJson(jsonString: String?): T? {
    return try {
        // Null, empty or whitespace-only input returns null without touching Gson; malformed JSON
        // is printed and also yields null.
        if (jsonString.isNullOrBlank()) return null
        val gson = Gson()
        // The anonymous TypeToken subclass keeps generic arguments, so List<UtmSourceBean> is read
        // as a list of beans.
        val type = object : TypeToken<T>() {}.type
        gson.fromJson<T>(jsonString, type)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

inline fun <reified T> String.parseJsonWithFormat(
    dateFormat: String = "yyyy-MM-dd HH:mm:ss",
    lenient: Boolean = false
): T {
    val gson = GsonBuilder().apply {
        setDateFormat(dateFormat)
        if (lenient) setLenient()
    }.create()
    val type = object : TypeToken<T>() {}.type
    // Unlike parseJson, parse errors are not caught here and reach the caller.
    return gson.fromJson<T>(this, type)
}

/**
 * 获取当前设备的机型信息
 *
 * @return 返回设备机型名称
 */
fun getDeviceModel(): String {
    val model = Build.MODEL
    // Removes all whitespace, so "Pixel 7 Pro" becomes "Pixel7Pro"; a null model gives an empty
    // string.
    return model?.trim()?.replace("\\s*".toRegex(), "") ?: ""
}

inline fun <reified T> Gson.toJsonWithGson(data: T): String {
    return this.toJson(data)
}

fun Any.toJsonString(): String {
    return GsonBuilder().create().toJson(this)
}

fun Any.toJsonExcluding(
    dateFormat: String = "yyyy-MM-dd HH:mm:ss",
    lenient: Boolean = false,
    excluded: List<String>? = null
): String {
    val gson = GsonBuilder().apply {
        setDateFormat(dateFormat)
        if (lenient) setLenient()
        if (!excluded.isNullOrEmpty()) {
            setExclusionStrategies(object : ExclusionStrategy {
                // Skips by field name at any nesting depth; for example, excluded =
                // listOf("nonce") drops nonce from a UtmSourceBean.
                override fun shouldSkipField(f: FieldAttributes?): Boolean = f?.name in excluded
                override fun shouldSkipClass(clazz: Class<*>?): Boolean = false
            })
        }
    }.create()

    return gson.toJson(this)
}


fun LifecycleOwner.launchInLifecycleScope(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job = lifecycleScope.launch(context, start, block)

/**
 * 获取当前设备的 Android 系统版本号
 * 例如：Android 13 -> 返回 33
 */
fun getSdkVersion(): Int = Build.VERSION.SDK_INT

/**
 * 获取当前设备的 Android 版本名称
 * 如 "13" "12L"
 */
fun getReleaseVersion(): String = Build.VERSION.RELEASE

/**
 * The return type is nullable, but the delegated call always yields a string.
 */
fun Any.toJson(): String? = toJsonString()

/**
 * The members the SDK calls on AppJsonUtils, over the functions above and the app's package info.
 */
object AppJsonUtils {
    fun toJson(value: Any): String = value.toJsonString()

    fun toJsonString(value: Any): String = value.toJsonString()

    // The name is fully qualified so the call reaches the top-level function instead of recursing
    // into this member.
    fun getReleaseVersion(): String = com.zenvoria.team.sdk.ext.getReleaseVersion()

    // Reads the long version code from fresh package info on each call.
    fun versionCode(): Long = PackageInfoCompat.getLongVersionCode(packageInfo())

    fun versionName(): String = packageInfo().versionName ?: ""

    private fun packageInfo() =
        QRSDK.appContext.packageManager.getPackageInfo(QRSDK.appContext.packageName, 0)
}
