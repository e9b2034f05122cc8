/*
 * Holds five string fields, each empty by default; @Keep keeps their names through code shrinking.
 */
package com.zenvoria.team.sdk.bean

import androidx.annotation.Keep

@Keep
class AdBean(
    var qs_splash_int: String = "",
    var qs_page_int: String = "",
    var qs_nat: String = "",
    var qs_banner: String = "",
    var qs_splash: String = "") {
}
