/*
 * Carries one event record as nine non-null string fields, each starting as an empty string until
 * set.
 */
package com.zenvoria.team.sdk.bean

import androidx.annotation.Keep

@Keep
class EventNBean(
    var event_id: String = "",
    var ad_type: String = "",
    var unit_id: String = "",
    var event_time: String = "",
    var local_scene_id: String = "",
    var ecpm: String = "",
    var params: String = "",
    var platform: String = "",
    var ad_platform: String = "") {


}
