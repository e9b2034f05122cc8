/*
 * Describes the values a caller supplies for reporting an ad's revenue and source, with fields
 * marked for Adjust and Firebase.
 */
package com.zenvoria.team.sdk.ad

/**
 * All values are Strings except adJustPublisherRevenue and type3Value, and fbValue() is a
 * function, so an implementation can compute it on each call.
 */
interface IGetterAdParamsCallback {
    /**
     * 广告来源平台
     */
    val adPlatform: String

    /**
     * 广告平台id
     */
    val platformId: String

    /**
     * 广告来源平台名称
     */
    val adSourcePlatformName: String

    /**
     * 广告来源(AdJust)
     */
    val adjustAdRevenueNetwork: String

    /**
     * 广告展示位(AdJust)
     */
    val adjustAdRevenuePlacement: String

    /**
     * 广告单元(AdJust)
     */
    val adjustAdRevenueUnit: String

    /**
     * AdJust广告收益
     */
    val adjustAdjustAdRevenue: String

    /**
     * 发布者收益(AdJust)
     */
    val adJustPublisherRevenue: Double

    /**
     * FB 的值
     */
    fun fbValue(): Double

    /**
     * 类型3值
     */
    val type3Value: Double

    /**
     * 广告格式(Firebase)
     */
    val firebaseAdFormat: String

    /**
     * ad来源(Firebase)
     */
    val firebaseAdSource: String

    /**
     * 货币(AdJust)
     */
    val adjustCurrency: String
}
