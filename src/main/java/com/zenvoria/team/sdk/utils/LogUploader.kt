/*
 * Buffers tracked events in a local database and posts them in batches. saveEvent stores each
 * event as a JSON row and then calls maybeUpload, which reads the stored rows and starts an upload
 * when a full flush is requested or at least five rows exist. Before sending, every row in the
 * batch is marked with status -1. uploadLogs then signs and encrypts the batch and posts it. It
 * deletes the rows when the response code is "0" and otherwise resets their status to 0. The
 * volatile isUploading flag stops threshold-triggered uploads from starting while another is in
 * progress.
 */
package com.zenvoria.team.sdk.utils

import com.google.gson.Gson
import com.zenvoria.team.sdk.QRSDK
import com.zenvoria.team.sdk.bean.EventNBean
import com.zenvoria.team.sdk.bean.RgsRequestBean
import com.zenvoria.team.sdk.db.AppDatabase
import com.zenvoria.team.sdk.ext.AppJsonUtils
import com.zenvoria.team.sdk.ext.EventTracker
import com.zenvoria.team.sdk.net.NetConfig
import entity.LogEvent
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody

object LogUploader {

    /**
     * For example, with four rows stored, saving a fifth event makes logEvents.size reach 5 and
     * triggers an upload.
     */
    private const val uploadThreshold = 5 // 提价日志数量标准

    /**
     * Reset both at the end of uploadLogs and in the finally block of maybeUpload, so a thrown
     * exception cannot leave it stuck at true.
     */
    @Volatile
    private var isUploading = false // 是否正在提价日志

    suspend fun saveEvent(bean: EventNBean?) {
        // A null event is dropped without storing anything or attempting an upload.
        if (bean == null) {
            return
        }
        val logJson = AppJsonUtils.toJsonString(bean) // 转json字符串
        //写入数据库
        AppDatabase.logEventDao().insert(LogEvent(json = logJson))
        //尝试提交日志
        Logger.log("LogManager", "logJson = $logJson")
        // Passing false keeps the threshold and the in-progress check in force.
        maybeUpload(false)
    }

    /**
     * Expects rows that maybeUpload has already marked with status -1, and either deletes them or
     * resets them to 0.
     */
    private suspend fun uploadLogs(logEvents: List<LogEvent>) {
        val eventNbeans = mutableListOf<EventNBean>()
        logEvents.forEach { logEvent ->
            val json = logEvent.json
            val gson = Gson()
            // Each stored row is parsed back into an event so the whole batch can be serialized as
            // one JSON array.
            val eventNBean = gson.fromJson(json, EventNBean::class.java)
            eventNbeans.add(eventNBean)
        }
        val rts = System.currentTimeMillis()
        val data = HashMap<String, String>()
        val eventJson = AppJsonUtils.toJson(eventNbeans)
        Logger.log("LogManager", "uploadData data = $eventJson")
        data["data"] = eventJson
        data["rts"] = rts.toString()
        val appSecret = QRSDK.config?.appKey ?: ""
        val appId = QRSDK.config?.appId ?: ""
        // The signature is computed over only data and rts, before the sign entry itself is added.
        var sign = NetConfig.sign(data.toMap(), appSecret)
        data["sign"] = sign ?: ""
        // The key built from appId and appSecret encrypts the JSON of the whole map, including
        // sign. The result is wrapped in RgsRequestBean to form the body.
        val content = NetConfig.buildKey(appId, appSecret)
        val encryptskm = NetConfig.encrypt(content, AppJsonUtils.toJson(data))
        val postBody = RgsRequestBean(encryptskm).toJsonString()

        val requestBody = RequestBody.create("application/json;charset=UTF-8".toMediaType(), postBody)
        val header = HashMap<String, String>()
        // Header names are passed through NetConfig.unmask before use.
        header[NetConfig.unmask("and@ro@id@_id")] = NetConfig.deviceId()
        header[NetConfig.unmask("app_v@er_cod@e")] = AppJsonUtils.versionCode().toString()
        header[NetConfig.unmask("app_v@er_name")] = AppJsonUtils.versionName()
        header[NetConfig.unmask("app_pk@g_na@me")] = QRSDK.appContext.packageName ?: ""
        try {
            val header2 = NetConfig.buildHeaders(
                header,
                appSecret,
                appId,
                System.currentTimeMillis().toString()
            )
            val uploadData =
                EventTracker.getApiService()
                    .postToApps(requestBody, header2)
            // Only the code "0" counts as success, and then the batch rows are removed by id.
            if (uploadData.code == "0") {
                // 成功，删除数据
                AppDatabase.logEventDao().delete(logEvents.map { it.id })
                Logger.log("LogManager", "uploadData success remove logEvent = ${logEvents.size} ")
            } else {
//                上传失败,回滚状态
                AppDatabase.logEventDao().update(logEvents.map { it.copy(status = 0) })
                Logger.log("LogManager", "uploadData fail rollback resp.code = ${uploadData.code} ")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // 失败回滚状态
            AppDatabase.logEventDao().update(logEvents.map { it.copy(status = 0) })
            Logger.log(
                "LogManager",
                "uploadData fail rollback Exception = ${e.stackTraceToString()} "
            )

        }
        isUploading = false
        Logger.log("LogManager", "uploadData end ")

    }

    suspend fun maybeUpload(isAllData: Boolean) {
        val logEvents = AppDatabase.logEventDao().getAll()
        if (logEvents.isNotEmpty()) {
            // When isAllData is true, both the threshold and the isUploading check are bypassed,
            // so any non-empty set is sent.
            if (isAllData || (!isUploading && logEvents.size >= uploadThreshold)) {
                // 如果超过阈值，构造请求并提交日志
                isUploading = true
                try {
                //先更新状态为提交中
                AppDatabase.logEventDao().update(logEvents.map { it.copy(status = -1) })
                Logger.log(
                    "LogManager",
                    "uploadData start , isAllData = $isAllData , log.size = ${logEvents.size}"
                )
                uploadLogs(logEvents)
                } finally {
                    isUploading = false
                }
            }
        }
    }

}
