/*
 * Pairs a data string with a nonce, both defaulting to empty.
 */
package com.zenvoria.team.sdk.bean

import androidx.annotation.Keep
import kotlin.jvm.JvmField

@Keep
class UtmSourceBean(
    @JvmField var data: String = "",
    @JvmField var nonce: String = ""
)
