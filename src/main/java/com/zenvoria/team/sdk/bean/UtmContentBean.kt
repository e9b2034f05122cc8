/*
 * Holds two strings, empty by default, and a nullable UtmSourceBean, exposed as plain Java fields.
 */
package com.zenvoria.team.sdk.bean

import androidx.annotation.Keep
import kotlin.jvm.JvmField

@Keep
class UtmContentBean(
    @JvmField var app: String = "",
    @JvmField var t: String = "",
    @JvmField var source: UtmSourceBean? = null
) {
}
