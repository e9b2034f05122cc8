/*
 * Caps ad activity per ad type by counting requests, shows, fill failures and clicks in
 * preferences and comparing each count against a per-type limit record. init fetches remote
 * settings on an IO coroutine, and parseConfig stores one JSON limit record per ad type ("0", "1",
 * "2", "5"). getLimitRecord loads these records lazily into in-memory caches. The record methods
 * raise counters only while the feature is on and the matching limit is non-negative, and
 * isAdLimited reads the same counters to pick a limit level. init zeroes the counters when it runs
 * on a new calendar day.
 */
package com.zenvoria.team.sdk.ad.limit

import bean.LimitRecord
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zenvoria.team.sdk.QRSDK
import com.zenvoria.team.sdk.ext.EventTracker
import com.zenvoria.team.sdk.ext.toJsonString
import com.zenvoria.team.sdk.net.ApiService
import com.zenvoria.team.sdk.utils.Logger
import com.zenvoria.team.sdk.utils.PrefsStore
import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object AdLimitChecker {

    /**
     * Values for isAdLimited's from argument; of these, only REQUEST is compared there, to decide
     * whether the tracking event fires.
     */
    const val REQUEST = "request"
    const val SHOW = "show"
    const val CHECK_AD_LOADED = "checkAdLoaded"
    const val LOG_EVENT = "logEvent"
    private const val AD_LIMIT_PREFIX = "adlimint"
    private const val CLOSE_SAME_AD_CLICK_COUNT = "close.same.ad.click.cnt"
    private const val LIMIT_LOG_TIME = "limit_log_time"

    /**
     * These codes form the middle of counter keys, e.g. ad type "2" with TYPE_SHOW gives the key
     * adlimint_2_s_use.
     */
    private const val TYPE_REQUEST = "r"
    private const val TYPE_SHOW = "s"
    private const val TYPE_FAIL = "f"
    private const val TYPE_CLICK = "c"

    /**
     * Levels name the first limit hit, in check order: 1 request, 2 fill failure, 3 show, 4 click.
     * LIMIT_LEVEL_1 and LIMIT_LEVEL_2 also serve as the ad type keys "1" and "2" in getLimitRecord
     * and resetCounters.
     */
    private const val LIMIT_LEVEL_1 = "1"
    private const val LIMIT_LEVEL_2 = "2"
    private const val LIMIT_LEVEL_3 = "3"
    private const val LIMIT_LEVEL_4 = "4"
    private const val NOT_LIMITED = "-1"

    /**
     * Per-ad-type caches filled by getLimitRecord; a cache is reloaded from preferences only while
     * it is null or has every field at -1.
     */
    private var cachedLimit0: LimitRecord? = null
    private var cachedLimit1: LimitRecord? = null
    private var cachedLimit2: LimitRecord? = null
    private var cachedLimit5: LimitRecord? = null

    fun getVersion(): String {
        return "1.1"
    }

    fun recordRequest(adType: String) {
        incrementCount(adType, TYPE_REQUEST)
    }

    fun recordShow(adType: String) {
        incrementCount(adType, TYPE_SHOW)
    }

    fun recordFail(adType: String) {
        incrementCount(adType, TYPE_FAIL)
    }

    fun recordClick(adType: String) {
        incrementCount(adType, TYPE_CLICK)
    }

    /**
     * Returns the value parseConfig stored, or 0 when it is absent or not an integer.
     */
    fun getCloseSameAdClickCount(): Int {
        val count = PrefsStore.getString(QRSDK.appContext, CLOSE_SAME_AD_CLICK_COUNT)

        return count.toIntOrNull() ?: 0

    }


    private fun incrementCount(adType: String, type: String) {

        // A negative limit means the type is not tracked, so its counter is left unchanged.
        if (!isLimitFeatureEnabled() || !isLimitTracked(adType, type))

            return

        val key = "${AD_LIMIT_PREFIX}_${adType}_${type}_use"

        // getCount treats a missing or non-numeric value as 0, so the first call stores "1".
        val count = getCount(adType, type).plus(1)

        PrefsStore.putString2(QRSDK.appContext, key, count.toString())
    }

    /**
     * Writes "0" to all 16 counters, four ad types times four event codes; resetDailyIfNeeded is
     * the only caller shown.
     */
    private fun resetCounters() {
        arrayListOf(
            LIMIT_LEVEL_1,
            LIMIT_LEVEL_2,
            "0",
            "5"
        ).forEach { adType ->
            arrayListOf(TYPE_REQUEST, TYPE_SHOW, TYPE_FAIL, TYPE_CLICK).forEach { type ->
                PrefsStore.putString2(QRSDK.appContext, "${AD_LIMIT_PREFIX}_${adType}_${type}_use", "0")
            }
        }
    }

    fun isAdLimited(adTypeParams: String, from: String): Boolean {

        if (!isLimitFeatureEnabled()) {
            return false
        }

        // Ad type "5" is checked against the limits of ad type "1"
        val adType = if (adTypeParams == "5") "1" else adTypeParams

        // Every branch below overwrites this value.
        var limitStatus = LIMIT_LEVEL_1

        val limitRecord = getLimitRecord(adType)
        var r = getCount(adType, TYPE_REQUEST)
        var s = getCount(adType, TYPE_SHOW)
        var f = getCount(adType, TYPE_FAIL)
        var c = getCount(adType, TYPE_CLICK)

        // A limit is hit when it is non-negative and at most the count; -1 never matches. Example:
        // request 10 with r = 10 gives level 1; request -1, fillFail 3 with f = 2, then show 5
        // with s = 5 gives level 3.
        if (limitRecord.request in 0..r) {
            limitStatus = LIMIT_LEVEL_1
        } else if (limitRecord.fillFail in 0..f) {
            limitStatus = LIMIT_LEVEL_2
        } else if (limitRecord.show in 0..s) {
            limitStatus = LIMIT_LEVEL_3
        } else if (limitRecord.click in 0..c) {
            limitStatus = LIMIT_LEVEL_4
        } else {
            limitStatus = NOT_LIMITED
        }

        Logger.log("AdLimitManager", "limitStatus = $limitStatus , adType = $adType remoteConfig: $limitRecord  , Local log: r = $r , s = $s , f= $f , click = $c ,from = $from")

        // Limited checks from any source other than REQUEST are only logged.
        if (limitStatus != NOT_LIMITED && from == REQUEST) {
            EventTracker.sendEnvEvent(
                "90com.zenvoria.team.sdk0101",
                "type" to adType, "type1" to limitStatus
            )
        }

        return limitStatus != NOT_LIMITED
    }

    /**
     * Mirrors the gate used by incrementCount: each event type is counted only while its own limit
     * is zero or more.
     */
    private fun isLimitTracked(adType: String, limitType: String): Boolean {
        val record = getLimitRecord(adType)
        return when (limitType) {
            TYPE_FAIL -> record.fillFail >= 0
            TYPE_SHOW -> record.show >= 0
            TYPE_REQUEST -> record.request >= 0
            else -> record.click >= 0
        }
    }

    private fun getCount(adType: String, limitType: String): Int {
        val value = PrefsStore.getString(QRSDK.appContext, "${AD_LIMIT_PREFIX}_${adType}_${limitType}_use")
        // An empty or non-numeric stored value counts as 0.
        return value.ifEmpty { "0" }.toIntOrNull() ?: 0
    }

    /**
     * Ad types other than the four mapped ones get a fresh LimitRecord(), whose defaults decide
     * their limits. An all -1 cached record is re-read, so a config fetched later can replace it.
     */
    private fun getLimitRecord(adType: String): LimitRecord {
        return when (adType) {
            LIMIT_LEVEL_1 -> {
                if (cachedLimit1 == null || isEmptyRecord(cachedLimit1)) {
                    cachedLimit1 = loadLimitRecord(adType)
                }
                cachedLimit1!!
            }
            "0" -> {
                if (cachedLimit0 == null || isEmptyRecord(cachedLimit0)) {
                    cachedLimit0 = loadLimitRecord(adType)
                }
                cachedLimit0!!
            }
            LIMIT_LEVEL_2 -> {
                if (cachedLimit2 == null || isEmptyRecord(cachedLimit2)) {
                    cachedLimit2 = loadLimitRecord(adType)
                }
                cachedLimit2!!
            }
            "5" -> {
                if (cachedLimit5 == null || isEmptyRecord(cachedLimit5)) {
                    cachedLimit5 = loadLimitRecord(adType)
                }
                cachedLimit5!!
            }
            else -> LimitRecord()
        }
    }

    /**
     * Any parse exception or a null result from Gson falls back to a default LimitRecord.
     */
    private fun loadLimitRecord(adType: String): LimitRecord {
        val json = PrefsStore.getString(QRSDK.appContext, "${AD_LIMIT_PREFIX}_$adType")
        return runCatching {
            Gson().fromJson(json, LimitRecord::class.java) ?: LimitRecord()
        }.getOrElse {
            LimitRecord()
        }
    }

    private fun isLimitFeatureEnabled(): Boolean {
        // A null config counts as disabled; isAdmobAd must also be true.
        val enabled = QRSDK.config?.isEnableAdLimit == true
        return enabled && QRSDK.isAdmobAd()
    }

    fun init() {
        Logger.log("AdLimitManager", "isEnableAdLimit =${isLimitFeatureEnabled()} ")
        if (!isLimitFeatureEnabled()) {
            return
        }
        // The daily reset runs synchronously before the network fetch starts.
        resetDailyIfNeeded()
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val response = ApiService().fetchTools()
                // Records are rewritten only when the response has code "0" and non-null data;
                // otherwise the previously stored records stay in use.
                if (response.code == "0" && response.data != null) {
                    parseConfig(response.data as JsonElement)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Decides whether the cached record is read again from preferences. It matches a record
     * whose values are all -1.
     */
    private fun isEmptyRecord(record: LimitRecord?): Boolean {
        return record != null
                && record.click == -1
                && record.show == -1
                && record.fillFail == -1
                && record.request == -1
    }

    // Config keys contain '@' separators that are stripped before lookup
    private fun parseConfig(response: JsonElement) {
        // If this object is absent, the following lookups throw; init's catch absorbs that, and
        // the stored records stay as they were.
        val jsonObject = response.asJsonObject.getAsJsonObject("adLi@mi@tCo@nfi@g".replace("@", ""))
        val config0JsonObject = jsonObject.getAsJsonObject("b@an@ne@r".replace("@", ""))
        val config1JsonObject = jsonObject.getAsJsonObject("in@s@e@rt".replace("@", ""))
        val config2JsonObject = jsonObject.getAsJsonObject("n@at@iv@e".replace("@", ""))
        val config5JsonObject = jsonObject.getAsJsonObject("o@pe@n".replace("@", ""))
        // Read from the top-level object, not the nested one; a missing value stores 0.
        val clickCloseAdCnt = response.asJsonObject?.get("clos@eSame@AdCli@ckCnt".replace("@", ""))?.asInt ?: 0

        Logger.log("AdLimitManager", "clickCloseAdCnt = $clickCloseAdCnt")

        PrefsStore.putString2(
            QRSDK.appContext,
            CLOSE_SAME_AD_CLICK_COUNT,
            clickCloseAdCnt.toString()
        )
        // A missing nested object becomes a default record through parseLimitRecord.
        val dataJson0 = parseLimitRecord(config0JsonObject)
        val dataJson1 = parseLimitRecord(config1JsonObject)
        val dataJson2 = parseLimitRecord(config2JsonObject)
        val dataJson5 = parseLimitRecord(config5JsonObject)
        // The keys match the ones loadLimitRecord reads, so the caches pick these records up on
        // their next reload.
        PrefsStore.putString2(QRSDK.appContext, "${AD_LIMIT_PREFIX}_" + "0", dataJson0.toJsonString())
        PrefsStore.putString2(QRSDK.appContext, "${AD_LIMIT_PREFIX}_" + "1", dataJson1.toJsonString())
        PrefsStore.putString2(QRSDK.appContext, "${AD_LIMIT_PREFIX}_" + "2", dataJson2.toJsonString())
        PrefsStore.putString2(QRSDK.appContext, "${AD_LIMIT_PREFIX}_" + "5", dataJson5.toJsonString())
    }


    private fun parseLimitRecord(jsonObject: JsonObject?): LimitRecord {
        if (jsonObject == null) {
            return LimitRecord()
        }
        val record = LimitRecord()
        // A missing or non-integer field becomes -1, which turns off tracking and limiting for
        // that event type.
        record.request = runCatching { jsonObject["re@que@st".replace("@", "")]?.asInt ?: -1 }.getOrNull() ?: -1
        record.show = runCatching { jsonObject["sh@ow".replace("@", "")]?.asInt ?: -1 }.getOrNull() ?: -1
        record.fillFail = runCatching { jsonObject["f@il@l_fa@il".replace("@", "")]?.asInt ?: -1 }.getOrNull() ?: -1
        record.click = runCatching { jsonObject["cl@ick".replace("@", "")]?.asInt ?: -1 }.getOrNull() ?: -1

        return record
    }

    @SuppressLint("SimpleDateFormat")
    private fun resetDailyIfNeeded() {
        val savedDate = PrefsStore.getString(QRSDK.appContext, LIMIT_LOG_TIME)
        // Comparing day strings resets the counters at most once per calendar day, at the first
        // init of the day.
        val currentDate = SimpleDateFormat("yyyy-MM-dd").format(Date())
        if (savedDate != currentDate) {
            resetCounters()
        }
        // Today's date is saved even when no reset happened.
        PrefsStore.putString2(QRSDK.appContext, LIMIT_LOG_TIME, currentDate)
    }
}
