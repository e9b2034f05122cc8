package com.zenvoria.team.sdk.net.bean

import androidx.annotation.Keep

/**
 * Response envelope of the config and event services: code "0" is success; data holds the payload
 * (decrypted by RetrofitHelper before the caller sees it).
 */
@Keep
data class RgsResp<T>(
    val data: T?,
    val code: String?,
    val message: String?,
    val server_time: Long?,
    val timezone: String?
)
