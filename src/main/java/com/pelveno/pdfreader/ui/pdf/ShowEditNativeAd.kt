/*
 * Shows the edit-screen native ad at most once per shared flag: the first call clears canShowAd,
 * so later calls do nothing.
 */
package com.pelveno.pdfreader.ui.pdf

import com.pelveno.pdfreader.utils.SDKManager

import kotlin.jvm.internal.Ref

fun showEditNativeAd(canShowAd: Ref.BooleanRef, activity: PdfPreviewActivity) {
    if (canShowAd.element) {
        canShowAd.element = false
        val flNativeAdContainer = activity.binding.flNativeAdContainer
        SDKManager.showNativeAdType4Edit(flNativeAdContainer)
    }
}
