/*
 * Holds ad attribution strings for ad, ad group, campaign, campaign group, account and placement
 * fields, each defaulting to empty so the class can be built with no arguments.
 */
package com.zenvoria.team.sdk.bean

import androidx.annotation.Keep
import kotlin.jvm.JvmField

/**
 * Keep and JvmField leave plain fields under these exact names for reflection.
 */
@Keep
class UtmDataBean(
    @JvmField var ad_id: String = "",
    @JvmField var ad_objective_name: String = "",
    @JvmField var adgroup_id: String = "",
    @JvmField var adgroup_name: String = "",
    @JvmField var campaign_id: String = "",
    @JvmField var campaign_name: String = "",
    @JvmField var campaign_group_id: String = "",
    @JvmField var campaign_group_name: String = "",
    @JvmField var account_id: String = "",
    @JvmField var is_instagram: String = "",
    @JvmField var publisher_platform: String = "",
    @JvmField var platform_position: String = ""
) {
}
