/*
 * Bundles two required ints, a read-only adPlatform, and a remoteAds defaulting to AdBean().
 */
package com.pelveno.pdfreader.net

class CommonConfigBean(
    var backToForeGroundTime: Int,
    var remoteAds: AdBean = AdBean(),
    var checkNotificationIntervalTime: Int,
    val adPlatform: String
)
