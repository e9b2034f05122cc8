/*
 * Wraps the SharedPreferences file "qrSdk" for SDK flags, a uuid and string values. init must run
 * first, because every other method reads the lateinit field and fails if it is unset. The Context
 * parameters are ignored. Writes use apply, so they reach disk asynchronously.
 */
package com.zenvoria.team.sdk.utils

import android.content.Context
import android.content.SharedPreferences

object PrefsStore {
    private lateinit var sharedPreferences: SharedPreferences
    fun init(context: Context) {
        sharedPreferences = context.getSharedPreferences("qrSdk", Context.MODE_PRIVATE)
    }


    fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    fun putBoolean2(context: Context, key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    fun setUuid(uuid: String) {
        sharedPreferences.edit().putString("uuid", uuid).apply()
    }


    fun getUuid(): String {
        // Returns an empty string when no uuid has been stored.
        return sharedPreferences.getString("uuid", "") ?: ""
    }

    fun putString2(context: Context, key: String, value: String?) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    fun getString(context: Context, key: String): String {
        return sharedPreferences.getString(key, "") ?: ""
    }

    /**
     * Key names intended for use with the boolean and string accessors above.
     */
    const val KEY_DEVICE_UPLOAD = "KEY_DEVICE_UPLOAD"

    const val KEY_RF_DEVICE_UPLOAD = "KEY_RF_DEVICE_UPLOAD"

    /**
     * referrer数据
     */
    const val KEY_REFERRER_DATA = "KEY_REFERRER_DATA"
}
