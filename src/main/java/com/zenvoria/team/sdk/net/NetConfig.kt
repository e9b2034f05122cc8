/*
 * Builds the common request parameters, then signs and encrypts them, and provides the MD5, AES
 * and Base64 helpers that step needs. The path is buildParams filling the caller's map with app
 * and device fields, then sign producing an MD5 over the sorted non-empty entries plus the app
 * key. Next, deriveAesKey cuts a 16-character key from an MD5 of appId and appKey, and aesEncrypt
 * seals the whole map as JSON. Device id, GAID and referrer come from PrefsStore, and the user
 * agent is computed once per process. NetConfig re-exposes these functions under the names the SDK
 * calls.
 */
package com.zenvoria.team.sdk.net

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.provider.Settings
import android.util.Base64
import android.view.WindowManager
import android.webkit.WebSettings
import com.zenvoria.team.sdk.QRSDK
import com.zenvoria.team.sdk.ad.limit.AdLimitChecker
import com.zenvoria.team.sdk.ext.AppJsonUtils
import com.zenvoria.team.sdk.utils.PrefsStore
import android.annotation.SuppressLint
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.spec.AlgorithmParameterSpec
import java.util.HashMap
import java.util.Locale
import java.util.TreeMap
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Lowercase digits, so md5Hex always yields 32 lowercase characters.
 */
private val HEX_DIGITS = charArrayOf(
    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
    'a', 'b', 'c', 'd', 'e', 'f'
)


// 去掉字符串中的 @ 字符
fun String.stripAtSigns(): String = replace("@", "")

/**
 * 构建网络请求的公共参数
 * 包括应用信息、设备信息、签名和加密处理
 *
 * @param publicParam 公共参数Map
 * @param appKey 应用密钥，用于签名和加密
 * @param appId 应用ID，用于生成AES密钥
 * @param rts rts 字段，写入参数并参与签名
 * @return 处理后的参数Map，包含加密数据和相关标识
 */
fun buildParams(
    publicParam: HashMap<String, String>,
    appKey: String,
    appId: String,
    rts: String
): HashMap<String, String> {

    // Same reference as publicParam, so the caller's map is changed too, including the added sign
    // entry.
    val map = publicParam
    map["refe@rrer".stripAtSigns()] = PrefsStore.getString(QRSDK.appContext, "KEY_REFERRER_DATA")
    map["rts"] = rts

    // 收集应用与系统信息作为公共参数
    map["ap@p_@pk@g_na@me".stripAtSigns()] = QRSDK.config?.applicationId ?:""
    map["app_v@er_name".stripAtSigns()] = QRSDK.config?.versionName ?:""
    map["app_v@er_cod@e".stripAtSigns()] = QRSDK.config?.versionCode ?:""
    map["android_id"] = getAndroidId()
    map["os_v@er_name".stripAtSigns()] =AppJsonUtils.getReleaseVersion()
    map["app_ver_name"] = QRSDK.config?.versionName ?:""
    map["app_ver_code"] = QRSDK.config?.versionCode ?:""
    // Both ids take the same persisted value from getDeviceId.
    map["d@ev@_id".stripAtSigns()] = getDeviceId()
    map["ud@id".stripAtSigns()] = getDeviceId()
    map["u@a".stripAtSigns()] = getUserAgent()
    // May be "" on early calls, while the advertising id is still being fetched in the background.
    map["ga@id".stripAtSigns()] = NetworkManager.instance.getAdId()
    map["abi"] = Build.CPU_ABI
    map["den@sit@y".stripAtSigns()] = Resources.getSystem().displayMetrics.densityDpi.toString()
    map["m@odel".stripAtSigns()] = Build.MODEL
    map["br@an@d".stripAtSigns()] = Build.BRAND
    // Strips to the same key as the earlier OS version entry, so this Build.VERSION.RELEASE value
    // is the one kept.
    map["os_v@er_name".stripAtSigns()] = Build.VERSION.RELEASE
    map["os@_ver@_c@ode".stripAtSigns()] = Build.VERSION.SDK_INT.toString()
    map["networ@k_st@ate".stripAtSigns()] = com.zenvoria.team.sdk.net.NetworkUtil.instance.getNetworkName()
    map["re@sol@uti@on".stripAtSigns()] = getResolution()
    map["l@an@g".stripAtSigns()] = Locale.getDefault().language
    //获取FCM TOKEN 作为公共参数
    map["reg_token"] = QRSDK.config?.FCMRegToken ?:""
    map["reg_time"] = QRSDK.config?.FCMRegTime ?:""
    // 添加 pvn 与 sdk_version 字段
    map["pvn"] = "1.0"
    map["sdk_version"] = AdLimitChecker.getVersion()
    // 生成签名并注入到请求参数中
    val sign = sign(map, appKey)
    map["sign"] = sign?:""
    // 根据 appId 与 appKey 派生 AES 密钥，加密参数后返回请求参数
    val key = deriveAesKey(appId, appKey)
    val data = com.google.gson.Gson().toJson(map)
    val encrypt = aesEncrypt(key, data)
    // Only encrypt, rts and app_id travel in clear; every other field, sign included, is inside
    // the ciphertext.
    return hashMapOf("encrypt" to encrypt,"rts" to rts,"app_id" to appId)
}

/**
 * Null or empty input gives an empty array instead of null; malformed Base64 makes Base64.decode
 * throw.
 */
fun decodeBase64(input: String?): ByteArray? =
    if (input.isNullOrEmpty()) ByteArray(0) else Base64.decode(input, Base64.NO_WRAP)

fun decodeBase64Bytes(input: ByteArray?): ByteArray? =
    if (input == null || input.isEmpty()) ByteArray(0) else Base64.decode(input, Base64.NO_WRAP)

/**
 * Writes the high nibble then the low nibble of each byte. Masking handles negative bytes: -1
 * gives (-1 and 0xF0) ushr 4 = 15 and -1 and 0x0F = 15, so "ff".
 */
private fun toHexChars(bytes: ByteArray, digits: CharArray): CharArray {
    val out = CharArray(bytes.size shl 1)
    var idx = 0
    for (b in bytes) {
        val v = b.toInt()
        out[idx++] = digits[(v and 0xF0) ushr 4]
        out[idx++] = digits[v and 0x0F]
    }
    return out
}

/**
 * The key's UTF-8 bytes serve as both the AES key and the CBC IV. Init therefore only succeeds for
 * a 16-byte key, because the IV must be one 16-byte block. Any failure is rethrown as
 * Exception("encrypt error").
 */
fun aesEncrypt(key: String, value: String): String {
    return try {
        val charset = Charset.forName("UTF-8")
        val keyBytes = SecretKeySpec(key.toByteArray(charset), "AES").encoded ?: ByteArray(0)
        val iv: AlgorithmParameterSpec = IvParameterSpec(keyBytes)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(charset), "AES"), iv)
        val encBytes = cipher.doFinal(value.toByteArray(Charset.forName("UTF-8")))
        val encodedBytes = encodeBase64Bytes(encBytes)
        if (encodedBytes != null) String(encodedBytes, Charset.forName("UTF-8")) else ""
    } catch (e: Exception) {
        throw Exception("encrypt error", e)
    }
}

/**
 * Mirrors aesEncrypt with the same key-as-IV setup. Any failure, such as a wrong key, bad padding
 * or bad Base64, returns "" instead of throwing.
 */
fun aesDecrypt(key: String, encrypted: String): String =
    try {
        val charset = Charset.forName("UTF-8")
        val keyBytes = SecretKeySpec(key.toByteArray(charset), "AES").encoded ?: ByteArray(0)
        val iv: AlgorithmParameterSpec = IvParameterSpec(keyBytes)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(charset), "AES"), iv)
        String(cipher.doFinal(decodeBase64(encrypted)), Charset.forName("UTF-8"))
    } catch (e: Exception) {
        ""
    }

fun encodeBase64(input: String): ByteArray? =
    encodeBase64Bytes(input.toByteArray(Charset.forName("UTF-8")))

fun encodeBase64Bytes(input: ByteArray?): ByteArray? =
    if (input == null || input.isEmpty()) ByteArray(0) else Base64.encode(input, Base64.NO_WRAP)

/**
 * Formatted as width*height, for example "1080*2340"; "0*0" when no WindowManager is obtained.
 */
private fun getResolution(): String {
    val wm = QRSDK.appContext.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
    val width = wm?.defaultDisplay?.width ?: 0
    val height = wm?.defaultDisplay?.height ?: 0
    return "${width}*${height}"
}

/**
 * Returns null only when the platform lacks MD5.
 */
fun md5Hex(content: String): String? {

    return try {
        val md = MessageDigest.getInstance("MD5")
        md.update(content.toByteArray(Charset.forName("UTF-8")))
        String(toHexString(md.digest()))
    } catch (_: NoSuchAlgorithmException) {
        null
    }
}

// 按键排序拼接非空参数，追加 key 后取 MD5
fun sign(headParams: Map<String, String>, appKey: String): String? {

    val params = headParams
    val kbBuffer: StringBuffer = StringBuffer()
    // TreeMap orders keys by natural String order. For {b=2, a=1, c=""} and appKey k, the signed
    // text is "a=1&b=2&key=k".
    val sortedMap = TreeMap(params)
    for (entry in sortedMap.entries) {
        val key = entry.key
        val value = entry.value
        if (value != null) {
            if ("" != value) {
                kbBuffer.append(key).append("=").append(value).append("&")
            }
        }
    }
    kbBuffer.append("key=").append(appKey)

    return md5Hex(kbBuffer.toString())
}

/**
 * Keeps the first 16 of the 32 hex characters. "" only arises if MD5 is unavailable, and that key
 * would make aesEncrypt throw.
 */
fun deriveAesKey(appId: String, appKey: String): String {
    val hex = md5Hex(appId + appKey)
    return hex?.substring(0, 16) ?: ""
}

private fun toHexString(arr: ByteArray): CharArray = toHexChars(arr, HEX_DIGITS)

@SuppressLint("HardwareIds")
fun getAndroidId(): String {
    // "" when the setting returns null.
    return Settings.Secure.getString(
        QRSDK.appContext?.contentResolver, "android_id"
    ) ?: ""
}
/**
 * Generated once as a random UUID followed by the current millis, then persisted; later calls
 * return the stored string.
 */
private fun getDeviceId(): String {
    var uuidStr = PrefsStore.getUuid()
    if (uuidStr.isEmpty()) {
        uuidStr = UUID.randomUUID().toString() + System.currentTimeMillis()
        PrefsStore.setUuid(uuidStr)
    }
    return uuidStr
}
/**
 * Evaluated once per process. It prefers the http.agent system property and falls back to the
 * WebView default user agent when that is null or empty.
 */
private val userAgentLazy: Lazy<String> = lazy {
    val defaultUa = System.getProperty("http.agent")
    if (defaultUa != null && defaultUa.isNotEmpty()) {
        defaultUa
    } else {
        WebSettings.getDefaultUserAgent(QRSDK.appContext)
    }
}

fun newParamMap(): MutableMap<String, String> = HashMap()
private fun getUserAgent(): String {
    return userAgentLazy.value
}

/**
 * The members the SDK calls on NetConfig, over the functions above.
 */
object NetConfig {
    // Strips the @ padding, as stripAtSigns does.
    fun unmask(value: String): String = value.stripAtSigns()

    /**
     * Identical to unmask.
     */
    fun decode(value: String): String = value.stripAtSigns()

    fun deviceId(): String = getDeviceId()

    // The request headers: the common parameters, signed and encrypted (see buildParams).
    fun buildHeaders(publicParam: HashMap<String, String>, appKey: String, appId: String, rts: String) =
        buildParams(publicParam, appKey, appId, rts)

    // The AES key of request bodies.
    fun buildKey(appId: String, appKey: String): String = deriveAesKey(appId, appKey)

    // The AES key of response data.
    fun buildSignKey(appId: String, appKey: String): String = deriveAesKey(appId, appKey)

    /**
     * Package-qualified because the member sign overloads would otherwise resolve here instead of
     * reaching the top-level function.
     */
    fun sign(params: Map<String, String>, appKey: String): String? =
        com.zenvoria.team.sdk.net.sign(params, appKey)

    // Opens response data sealed with the key from buildSignKey; "" when it cannot be decrypted.
    fun sign(key: String, data: String): String = aesDecrypt(key, data)

    /**
     * Unlike the decrypting sign, failures throw instead of returning "".
     */
    fun encrypt(key: String, value: String): String = aesEncrypt(key, value)
}
