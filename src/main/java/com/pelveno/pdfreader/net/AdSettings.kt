/*
 * Plain holder for ad settings; remote ids, ad type and custom entries fall back to empty or zero
 * when they are omitted.
 */
package com.pelveno.pdfreader.net

class AdSettings(
    var version: Int,
    var remoteAds: RemoteAdIds = RemoteAdIds(),
    var pollIntervalSeconds: Int,
    val adPlatform: String,
    val adType: Int = 0,
    val customAdConfig: List<CustomAdConfig> = emptyList()
)
