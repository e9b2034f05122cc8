package com.zenvoria.team.sdk.ad

import com.google.android.gms.ads.AdValue

/**
 * @param trackId 跟踪id
 * @param adUnitId 广告位id
 * @param adShowType  广告类型
 */
data class AdLogParamsBean(
    var trackId: String,
    val adUnitId: String,
    val adShowType: String,
    var adObj: Any? = null,
    var adValueObj: AdValue? = null,
    var errorCode: String? = "",
    var errMsg: String? = "",
    var time: Long = 0L
)
