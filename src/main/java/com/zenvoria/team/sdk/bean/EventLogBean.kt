/*
 * Wraps a list of EventNBean records, starting empty, under data.
 */
package com.zenvoria.team.sdk.bean

import androidx.annotation.Keep

@Keep
class EventLogBean(
    var data: MutableList<EventNBean> = mutableListOf()) {
}
