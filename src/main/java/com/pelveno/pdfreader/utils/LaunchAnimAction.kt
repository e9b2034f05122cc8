/*
 * Deletes a PDF item behind a full-screen animation screen and reports the outcome afterwards.
 * Invoking it starts the animation activity, counts the delete for the review prompter, then asks
 * AdManager2 to delete the file. The delete result is handled on the main thread after a fixed
 * wait and the review step, with a success or failure toast. Only on success does it broadcast a
 * list refresh matched to the item's file type and run the caller's callback.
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

class LaunchAnimAction(
    private val item: PdfFileItem?,
    private val activity: FragmentActivity,
    private val callBack: () -> Unit
) : () -> Unit {

    override fun invoke() {
        // A null item ends the call before anything starts, so there is no animation, no count and
        // no callback.
        item ?: return
        val intent = Intent(activity, AnimActivity::class.java)
        intent.putExtra(BundleKeys.instance.functionIdKey, MenuActionCodes.instance.animAction)
        activity.startActivity(intent)
        // Counted as the delete starts, so the every-3rd-delete interstitial loads during the
        // animation.
        ReviewPrompter.recordDelete(activity)
        AdManager2.instance.deletePdfFile(item) { isDelete ->
            CoroutineScope(Dispatchers.Main).launch {
                // Holds the result for 5100 ms on the main thread before the review step and the
                // toast.
                delay(5100)
                ReviewPrompter.showReviewAfterDelete(activity) {
                    if (isDelete) {
                        Toast.makeText(activity, R.string.toast_delete_success, Toast.LENGTH_SHORT).show()
                        // Refresh the file lists
                        if (item.fileType == FileType.instance.first) {
                            AdManager2.instance.sendRefreshBroadcast()
                        } else {
                            StringBuilder().append("send action refresh.list").append(item.fileType)
                            val intent = Intent("refresh.list${item.fileType}")
                            LocalBroadcastManager.getInstance(PdfApplication.instance).sendBroadcast(intent)
                        }
                        callBack()
                    } else {
                        Toast.makeText(activity, R.string.toast_delete_fail, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
