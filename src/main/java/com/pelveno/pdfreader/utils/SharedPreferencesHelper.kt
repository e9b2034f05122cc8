/*
 * Stores app settings and a server config in one private SharedPreferences file named
 * "PdfPreferences". The typed save and get pairs all write through apply(), so each read sees the
 * new value at once while the disk write happens later. saveHttpConfig reshapes a raw JSON config
 * into a CommonConfigBean and stores it as a JSON string under "serviceConfig". getHttpConfig
 * reads that key back and returns null until a config has been saved.
 */
package com.pelveno.pdfreader.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pelveno.pdfreader.net.AdBean
import com.pelveno.pdfreader.net.CommonConfigBean
import com.pelveno.pdfreader.ui.base.PdfApplication

object SharedPreferencesHelper {
    /**
     * Each value is the stored preference name. Renaming one makes data already saved under the
     * old name unreachable.
     */
    const val KEY_SETTING_LAUNCHER_DIALOG_TIME = "app.setting.launcher.time"
    const val KEY_LAUNCHER_COUNT = "app.launcher.count"
    const val KEY_APP_NIGHT_MODE = "app.night.mode"
    const val KEY_CLICK_NOTIFICATION_RED_POINT_TIME = "notification.click.red.time"
    const val KEY_SHOW_NOTIFICATION_PERMISSION_FLAG = "dialog.notification.show.flag"
    const val KEY_FCM_TOKEN = "app.fcm.token"
    const val KEY_FCM_TOKEN_TIME = "app.fcm.token.time"

    const val KEY_REVIEWED = "key_reviewed"
    const val KEY_REVIEW_COUNT = "key_review_count"
    const val KEY_REVIEW_TIME = "key_review_time"

    const val KEY_SCAN_GUIDE = "key_scan_guide"
    const val KEY_EDIT_GUIDE = "key_edit_guide"


    /**
     * Created on first use, so PdfApplication.instance must already be set by then.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        PdfApplication.instance
        .getSharedPreferences("PdfPreferences", Context.MODE_PRIVATE)
    }

    fun saveString(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    fun getString(key: String, defaultValue: String = ""): String {
        // The elvis fallback keeps the result non-null even if the platform call yields null.
        return sharedPreferences.getString(key, defaultValue) ?: defaultValue
    }

    fun saveInt(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }

    fun getInt(key: String, defaultValue: Int = 0): Int {
        return sharedPreferences.getInt(key, defaultValue)
    }

    fun saveLong(key: String, value: Long) {
        sharedPreferences.edit().putLong(key, value).apply()
    }

    fun getLong(key: String, defaultValue: Long = 0): Long {
        return sharedPreferences.getLong(key, defaultValue)
    }

    fun saveBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    fun remove(key: String) {
        sharedPreferences.edit().remove(key).apply()
    }

    fun clear() {
        // This also removes "serviceConfig", so getHttpConfig returns null until the next save.
        sharedPreferences.edit().clear().apply()
    }

    /**
     * 保存全局配置信息
     * */
    fun saveHttpConfig(data: JsonElement) {
        // Round-trips through Gson to obtain a JsonObject. This throws if data is not a JSON
        // object.
        val jsonObject = JsonParser.parseString(Gson().toJson(data)).asJsonObject
        // Each lookup key is the literal with every "@" removed. A missing field falls back to 0.
        val backTime = jsonObject.get("switch@_@b@ack@_@time".replace("@", "")) ?.asInt ?: 0
        // This field has no null fallback, so the method fails if the ad id object is absent.
        val adIDs = jsonObject.get("a@d_@i@ds".replace("@", "")).asJsonObject
        val pollTime = jsonObject.get("p@oll@_t@im@e".replace("@", "")) ?.asInt ?: 300
        // Poll time defaults to 300 and the platform to 1 when those fields are missing.
        val platForm = jsonObject.get("ad_platform") ?.asInt ?: 1
        // Inside this block, get looks up keys in adIDs, not in the outer object.
        with(adIDs){
            // Each ad id defaults to an empty string when its field is absent.
            val pageInt = get("p@ag@e_i@nt".replace("@", "")) ?.asString ?: ""
            val natId =get("na@t".replace("@", "")) ?.asString?:""
            val bannerId = get("ba@n@ne@r".replace("@", "")) ?.asString ?: ""
            val splashInt = get("sp@la@sh_@i@nt".replace("@", "")) ?. asString?:""
            val setNatId = get("na@t@iv@e_@l@is@t".replace("@", "")) ?. asString?:""
            val adBean = AdBean().apply {
                this.pageInt = pageInt
                this.natId = natId
                this.bannerId = bannerId
                this.splashInt = splashInt
                this.listNatId = setNatId
            }
            // The platform is stored as a string even though it is read as an int.
            val str = CommonConfigBean(backTime,adBean,pollTime, platForm.toString()).run {
                Gson().toJson(this)
            }
            Log.i("xx","saveHttpConfig = toJson = "+str)
            // The stored value is this single JSON string, so each save replaces the previous
            // config wholesale.
            saveString("serviceConfig",str)
        }

    }


    fun getHttpConfig(): CommonConfigBean? {
        val json = getString("serviceConfig")
        Log.i("SdkConfigImpl", "json = "+json)
        // An empty string means the config was never saved or was cleared, so this returns null.
        // Otherwise Gson decodes the text and throws if it is malformed.
        return if(json.isEmpty()) null else Gson().fromJson(json, CommonConfigBean::class.java)
    }


}
