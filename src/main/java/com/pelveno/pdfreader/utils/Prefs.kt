/*
 * Wraps one private SharedPreferences file in a singleton with typed get and put helpers, and
 * turns a remote JSON config into an AdSettings object stored as JSON text. saveHttpConfig reads
 * the incoming tree, builds ad ids and settings, and writes them under "serviceConfig" through
 * putString3. getServiceConfig reads that same key back and deserializes it. Every write uses
 * apply, so it is asynchronous. The preferences file opens lazily on first use through
 * PdfApplication.instance, which must already be set before any call here.
 */
package com.pelveno.pdfreader.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.pelveno.pdfreader.net.AdSettings
import com.pelveno.pdfreader.net.CustomAdConfig
import com.pelveno.pdfreader.net.RemoteAdIds
import com.pelveno.pdfreader.ui.base.PdfApplication

object Prefs {


    const val launcherCountKey = "app.launcher.count"
    const val launcherTimeKey = "app.setting.launcher.time"
    const val notificationDialogFlagKey = "dialog.notification.show.flag"
    const val redClickTimeKey = "notification.click.red.time"
    const val nightModeKey = "app.night.mode"
    const val fcmTokenKey = "app.fcm.token"
    const val fcmTokenTimeKey = "app.fcm.token.time"


    const val scanGuideKey = "key_scan_guide"
    const val editGuideKey = "key_edit_guide"

    // Key cho review
    const val reviewCountKey = "key_review_count"
    const val deleteCountKey = "key_delete_count"
    const val reviewBackCountKey = "key_review_back_count"
    const val reviewedKey = "key_reviewed"
    const val reviewTimeKey = "key_review_time"

    // Key cho language
    const val showedLanguageKey = "key_showed_language"


    /**
     * The explicit JVM name keeps the generated property getter from clashing with the
     * getPreferences() function, which would otherwise have the same JVM signature.
     */
    @get:JvmName("lazyPreferences")
    private val preferences: SharedPreferences by lazy {
        PdfApplication.instance.getSharedPreferences("PdfPreferences", Context.MODE_PRIVATE)
    }

    fun getPreferences(): SharedPreferences = preferences

    val instance get() = this

    fun getString(key: String, defaultValue: String = ""): String {
        // SharedPreferences.getString is nullable in Kotlin, so the elvis falls back to the
        // caller's default.
        return preferences.getString(key, defaultValue) ?: defaultValue
    }

    fun putString3(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }


    fun getInt(key: String, defaultValue: Int = 0): Int {
        return preferences.getInt(key, defaultValue)
    }

    fun putInt2(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    fun getBoolean2(key: String, defaultValue: Boolean = false): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    fun putBoolean3(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getLong2(key: String, defaultValue: Long = 0): Long {
        return preferences.getLong(key, defaultValue)
    }

    fun putLong2(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    fun remove2(key: String) {
        preferences.edit().remove(key).apply()
    }

    /**
     * Removes every key in the file, including the stored serviceConfig and all counters and flags
     * declared above.
     */
    fun clearAll() {
        preferences.edit().clear().apply()
    }

    // Parses the remote config and stores it as JSON under "serviceConfig"
    fun saveHttpConfig(data: JsonElement) {
        // Serializing and re-parsing yields a JsonObject; asJsonObject throws if the incoming tree
        // is not a JSON object.
        val temp = Gson().toJson(data)
        "config ${temp}"
        val jsonObject = JsonParser.parseString(temp).asJsonObject
        // Keys are formed by stripping every "@" from the literal before lookup; missing numeric
        // fields fall back to 0 and 300.
        val switchBackTime = jsonObject["switch@_@b@ack@_@time".replace("@", "")]?.asInt ?: 0
        val adObject = jsonObject["a@d_@i@ds".replace("@", "")]?.takeIf { !it.isJsonNull }?.asJsonObject
        val pollTime = jsonObject["p@oll@_t@im@e".replace("@", "")]?.asInt ?: 300

        val adPlatform = jsonObject["ad_platform"]?.asInt ?: 1

        val bannerUseToponOnly = jsonObject["banner_use_alone_topon"]?.asInt ?: 0

        val cusLists = ArrayList<CustomAdConfig>()
        try {
            // If the array is absent, reading asJsonArray throws and the catch leaves cusLists
            // empty; an error partway through the loop keeps the entries added before it.
            val jsonArray = jsonObject["custom_ad_config"].asJsonArray
            jsonArray?.forEach { element ->
                val id = element.asJsonObject["id"]?.asString ?: ""
                val platform = element.asJsonObject["platform"]?.asInt ?: -1
                val scene = element.asJsonObject["scene"]?.asString ?: ""
                val customAdConfig = CustomAdConfig(id = id, platform = platform, scene = scene)
                cusLists.add(customAdConfig)
            }

        } catch (e: Throwable) {
            e.printStackTrace()

        }

        // Nothing is saved when the ad id object is missing or JSON null, so any previously stored
        // config stays in place.
        if (adObject != null) {
            val pageAdId =
                adObject["p@ag@e_i@nt".replace("@", "")]?.asString ?: ""
            val nativeAdId = adObject["na@t".replace("@", "")]?.asString ?: ""
            val bannerAdId = adObject["ba@n@ne@r".replace("@", "")]?.asString ?: ""
            val splashAdId = adObject["sp@la@sh_@i@nt".replace("@", "")]?.asString ?: ""
            val listAdId = adObject["na@t@iv@e_@l@is@t".replace("@", "")]?.asString ?: ""


            // adPlatform defaults to 1 when the field is missing, so the second set of ids is
            // appended unless the config explicitly sets another value.
            val enable = adPlatform == 1

            val pageAdIdStoned =
                adObject["third_p@ag@e_i@nt".replace("@", "")]?.asString ?: ""
            val nativeAdIdStoned = adObject["third_na@t".replace("@", "")]?.asString ?: ""
            val bannerAdIdStoned = adObject["third_ba@n@ne@r".replace("@", "")]?.asString ?: ""
            val splashAdIdStoned = adObject["third_sp@la@sh_@i@nt".replace("@", "")]?.asString ?: ""
            val listAdIdStoned = adObject["third_na@t@iv@e_@l@is@t".replace("@", "")]?.asString ?: ""

            val remoteIds = RemoteAdIds()
            // Example: ids "A" and "B" give "A,B" when enabled and just "A" otherwise; a missing
            // second id still appends the comma, giving "A,".
            remoteIds.pageInterstitialId = "" + pageAdId + if (enable) "," + pageAdIdStoned else ""
            remoteIds.nativeId = "" + nativeAdId + if (enable) "," + nativeAdIdStoned else ""
            remoteIds.bannerId = "" + bannerAdId + if (enable) "," + bannerAdIdStoned else ""
            remoteIds.splashInterstitialId =
                "" + splashAdId + if (enable) "," + splashAdIdStoned else ""
            remoteIds.listNativeId = "" + listAdId + if (enable) "," + listAdIdStoned else ""

            val adSettings = AdSettings(
                switchBackTime,
                remoteIds,
                pollTime,
                adPlatform.toString(),
                bannerUseToponOnly,
                cusLists
            )
            val toJson = Gson().toJson(adSettings)
            Log.i("xx", "saveHttpConfig = toJson = " + toJson)
            putString3("serviceConfig", toJson)
        }

    }

    fun getServiceConfig(): AdSettings? {
        val json = getString("serviceConfig")
        Log.i(
            "SdkConfigImpl",
            "json = " + json
        )
        // With nothing stored, getString returns its empty default, so the method returns null
        // instead of handing an empty string to Gson.
        return if (json.isEmpty()) null else {
            return Gson().fromJson(json, AdSettings::class.java)
        }
    }

}
