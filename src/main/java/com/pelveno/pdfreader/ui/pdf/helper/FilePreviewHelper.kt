/*
 * Intercepts back presses on a preview screen and, on some permitted exits, shows an ad before the
 * activity actually goes back. The back-press count and the last ad time are kept in
 * SharedPreferencesHelper, so the every-third-exit rhythm and the ten-minute gap carry over
 * between screens. Whatever the outcome, the callback disables itself and then re-dispatches the
 * back press, so the next handler or the default behaviour runs.
 */
package com.pelveno.pdfreader.ui.pdf.helper

import android.util.Log
import androidx.activity.addCallback
import androidx.fragment.app.FragmentActivity
import com.zenvoria.team.sdk.ad.AdManager
import com.pelveno.pdfreader.common.TrackId
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.utils.SDKManager
import com.pelveno.pdfreader.utils.SharedPreferencesHelper

class FilePreviewHelper(val activity: FragmentActivity) {

    companion object {
        /**
         * Divisor for the exit counter. A stored count of 2 gives (2 + 1) % 3 == 0, so that exit
         * may show an ad, and the count is then saved as 3.
         */
        const val PREVIEW_FILE_BACK_COUNT = 3

        const val KEY_PREVIEWFILEBACKCOUNT = "previewFileBackCount"

        /**
         * Ten minutes in milliseconds (600000).
         */
        const val SHOW_INTERVAL_TIME = 10 * 60 * 1000L
        const val KEY_PREVIEWFILEBACK_SHOWADTIME = "previewFileBack.show.ad.time"
    }

    /**
     * If onBackPressedBefore returns false, the press is consumed and nothing is counted.
     * onBackPressEnd runs just before the re-dispatch. The callback is tied to the activity's
     * lifecycle.
     */
    fun addOnBackPressedCallback(onBackPressedBefore:()->(Boolean), onBackPressEnd:()->(Unit)) {
        Log.i("xx", "addOnBackPressedCallback start")
        activity.onBackPressedDispatcher.addCallback(activity) {
            val canFinish = onBackPressedBefore()

            Log.i("xx", "addOnBackPressedCallback canFinish = $canFinish")

            if (canFinish) {
                val previewFileBackCount =
                    SharedPreferencesHelper.getInt(KEY_PREVIEWFILEBACKCOUNT, 0)

                // The check uses the count as read, before saveBackCount increments it.
                val conditionA = (previewFileBackCount + 1) % PREVIEW_FILE_BACK_COUNT == 0
                val showAdTime =
                    SharedPreferencesHelper.getLong(KEY_PREVIEWFILEBACK_SHOWADTIME, -1)
                val curTime = System.currentTimeMillis()
                // A stored time of -1 means no ad has been recorded yet, so the time gap is
                // satisfied.
                val conditionB = showAdTime == (-1).toLong() || curTime - showAdTime > SHOW_INTERVAL_TIME

                // Every permitted exit is counted, whether or not an ad is then shown.
                saveBackCount(previewFileBackCount)

                Log.i(
                    "xx",
                    "addOnBackPressedCallback conditionA = $conditionA , conditionB = $conditionB " +
                            "isAdReady() = ${isAdReady()}"
                )

                if (conditionA && conditionB) {
                    if (isAdReady()) {
                        SDKManager.showAd4Int(
                            activity,
                            TrackId.AD_TRACK_INT_107
                        ) {
                            // The time is recorded only in the lambda passed to showAd4Int, so an
                            // exit where the ad is not ready does not restart the ten-minute gap.
                            SharedPreferencesHelper.saveLong(
                                KEY_PREVIEWFILEBACK_SHOWADTIME,
                                System.currentTimeMillis()
                            )
                            // This must come before onBackPressed(); otherwise the dispatcher
                            // would send the press back to this same callback and loop.
                            isEnabled = false
                            onBackPressEnd()
                            activity.onBackPressedDispatcher.onBackPressed()
                        }
                    } else {
                        isEnabled = false
                        onBackPressEnd()
                        activity.onBackPressedDispatcher.onBackPressed()
                    }
                } else {
                    isEnabled = false
                    onBackPressEnd()
                    activity.onBackPressedDispatcher.onBackPressed()
                }
            }
        }
    }

    private fun isAdReady() =
        AdManager.checkAdLoaded4Int(PdfApplication.sInstance.adConfig.adUnitId4Int)

    /**
     * Stores one more than the count that was read.
     */
    private fun saveBackCount(previewFileBackCount: Int) {
        SharedPreferencesHelper.saveInt(KEY_PREVIEWFILEBACKCOUNT, previewFileBackCount + 1)
    }
}
