/*
 * Deletes files behind an animation screen. It starts AnimActivity, records the delete with
 * ReviewPrompter, then asks AdManager2 to delete the selected items. The delete callback waits,
 * runs the review prompt step, then shows a success or failure toast and, on success, sends a list
 * refresh broadcast.
 */
package com.pelveno.pdfreader.utils

import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import analytics.keys.BundleKeys
import analytics.keys.FileType
import com.pelveno.pdfreader.common.PDFFunctionID as MenuActionCodes
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.manager.AdManager2
import com.pelveno.pdfreader.manager.ReviewPrompter
import com.pelveno.pdfreader.ui.anim.AnimActivity
import com.pelveno.pdfreader.ui.base.PdfApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AnimDeleteAction(private val activity: FragmentActivity, private val selectItems: List<PdfFileItem>) : () -> Unit {
    override fun invoke() {
        // The animation screen opens before deletion starts, with the anim action code as its
        // function id.
        activity.startActivity(Intent(activity, AnimActivity::class.java).apply {
            putExtra(BundleKeys.functionIdKey, MenuActionCodes.animAction)
        })
        // Counted as the delete starts, so the every-3rd-delete interstitial loads during the
        // animation.
        ReviewPrompter.recordDelete(activity)

        AdManager2.deletePdfFiles(selectItems) { isDelete ->
            CoroutineScope(Dispatchers.Main).launch {
                // Waits 5100 ms on the main thread before acting on the result, whether it
                // succeeded or failed.
                delay(5100)
                ReviewPrompter.showReviewAfterDelete(activity) {
                    if (isDelete) {
                        Toast.makeText(
                            activity, R.string.toast_delete_success, Toast.LENGTH_SHORT
                        ).show()

                        // Only the first item's fileType picks the refresh target, so selectItems
                        // must not be empty.
                        if (selectItems.first().fileType == FileType.first) {
                            AdManager2.sendRefreshBroadcast()
                        } else {
                            "send action refresh.list${selectItems.first().fileType}"
                            // Any other file type gets a local broadcast whose action is
                            // "refresh.list" followed by that type.
                            LocalBroadcastManager.getInstance(PdfApplication.instance)
                                .sendBroadcast(Intent("refresh.list${selectItems.first().fileType}"))
                        }
                    } else {
                        Toast.makeText(
                            activity, R.string.toast_delete_fail, Toast.LENGTH_SHORT
                        ).show()
                    }

                }

            }

        }
    }
}
