/*
 * Counts PDF deletions and back navigations in PrefsHelper and shows an interstitial ad on every
 * third one, otherwise just running the callback. On the delete path, recordDelete increments and
 * preloads, then showReviewAfterDelete only reads the count. On the back path, recordReviewBack
 * preloads by predicting the next count, and showReviewAfterBack increments.
 */
package com.pelveno.pdfreader.manager

import android.app.Activity
import android.content.Context
import com.pelveno.pdfreader.utils.AdManager2
import com.pelveno.pdfreader.utils.PrefsHelper
import analytics.keys.AdConfig

/**
 * 广告触发管理器
 *
 * - 删除 PDF：每满 3 次尝试展示广告；
 * - 返回：每满 3 次尝试展示广告。
 */
object  ReviewPrompter {

    /* ================= 内部计数 ================= */
    fun incrementDeleteCount() {  PrefsHelper.putInt2("key_delete_count", PrefsHelper.getInt("key_delete_count", 0) + 1)
    }
    /**
     * Returns the new value, e.g. stored 2 becomes 3, so the caller tests it without reading
     * again.
     */
    fun incrementReviewBackCount():Int {  val current = getReviewBackCount()
        val add = current+1
        PrefsHelper.putInt2("key_review_back_count", add)
        return add
    }

    fun getDeleteCount(): Int = PrefsHelper.getInt("key_delete_count", 0)
    fun getReviewBackCount(): Int = PrefsHelper.getInt("key_review_back_count", 0)

    /* ================= 展示入口 ================= */
    /** 删除流程：次数满 3 次则展示广告；否则直接回调 */
    fun showReviewAfterDelete(activity: Activity, block:()-> Unit) {
        val count = getDeleteCount()
        // The nonzero check keeps a count of 0, before any delete, from showing an ad.
        if (count != 0 && count % 3 == 0) {
            AdManager2.showIntAd(activity, AdConfig.deleteAdId(), block)
        } else {
            block.invoke()
        }
    }

    /** 返回流程：先累加次数，满 3 次则展示广告；否则直接回调 */
    fun showReviewAfterBack(activity: Activity, block:()-> Unit) {
        val count = incrementReviewBackCount()
        if (count % 3 == 0) {
            AdManager2.showIntAd(activity, AdConfig.reviewBackAdId(), block)
        } else {
            block.invoke()
        }
    }

    /** 记录一次删除，满 3 次时预加载广告 */
    fun recordDelete(context: Context) {
        incrementDeleteCount()
        if (getDeleteCount() % 3 == 0) {
            AdManager2.loadInterstitialAd(context, AdConfig.deleteAdId())
        }
    }

    /** 下一次返回将满 3 次时预加载广告（不累加次数） */
    fun recordReviewBack(context: Context) {
        // Adds 1 without saving, so with 2 stored it preloads for the coming third back.
        val count = getReviewBackCount() + 1
        if (count % 3 == 0) {
            AdManager2.loadInterstitialAd(context, AdConfig.reviewBackAdId())
        }
    }
}
