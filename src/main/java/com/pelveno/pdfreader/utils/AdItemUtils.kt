package com.pelveno.pdfreader.utils

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.db.FileMetadataRepository
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.manager.AdManager2
import com.pelveno.pdfreader.ui.ScanPDFActivity

object AdItemUtils {

    private class ItemActionForwarder(
        private val activity: FragmentActivity,
        private val item: PdfFileItem
    ) : (PdfFileItem?) -> Unit {
        override fun invoke(updatedItem: PdfFileItem?) {
            showDetailsDialog(activity, item)
        }
    }

    private class ShowScanDialog(private val activity: FragmentActivity) : () -> Unit {
        override fun invoke() {
            // The scan screen is opened only through the storage permission request, which gets
            // OpenScanActivity as its callback.
            AdManager2.instance.requestStoragePermission(activity, OpenScanActivity(activity))
        }

        private class OpenScanActivity(private val activity: FragmentActivity) : () -> Unit {
            override fun invoke() {
                ScanPDFActivity.start(activity)
            }
        }
    }

    class ItemCallbackAdapter(private val callBack: () -> Unit) :
        (PdfFileItem) -> Unit {
        /**
         * Lets a no-argument callback stand in where a PdfFileItem callback is required.
         */
        override fun invoke(item: PdfFileItem) {
            callBack()
        }
    }

    private class LockItemCallback(
        private val activity: FragmentActivity,
        private val item: PdfFileItem,
        private val callBack: () -> Unit
    ) : (PdfFileItem?) -> Unit {
        override fun invoke(newItem: PdfFileItem?) {
            // A null result means the lock failed.
            if (newItem == null) {
                Toast.makeText(activity, R.string.toast_lock_fail, Toast.LENGTH_SHORT).show()
            } else {
                // Rescan only after a successful lock; ResetLockCallback is handed to
                // scanMediaFile and sends the refresh broadcast when called.
                AdManager2.instance.scanMediaFile(item.filePath, ResetLockCallback)
                Toast.makeText(activity, R.string.toast_lock_success, Toast.LENGTH_SHORT).show()
            }
            // Runs after either outcome's toast, so the caller continues on failure as well as
            // success.
            callBack()
        }

        private object ResetLockCallback : () -> Unit {
            override fun invoke() {
                AdManager2.instance.sendRefreshBroadcast()
            }
        }
    }

    private class UnlockItemCallback(
        private val activity: FragmentActivity,
        private val callBack: () -> Unit
    ) : (PdfFileItem?) -> Unit {
        override fun invoke(newItem: PdfFileItem?) {
            if (newItem == null) {
                Toast.makeText(activity, R.string.toast_unlock_fail, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity, R.string.toast_unlock_success, Toast.LENGTH_SHORT).show()
            }
            callBack()
        }
    }

    private class RateAppCallback(private val activity: FragmentActivity) :
        (Int) -> Unit {
        override fun invoke(rating: Int) {
            // Stored before the rating is checked, so any rating, even a low one, marks the app as
            // reviewed.
            PrefsHelper.instance.putBoolean3("key_reviewed", true)
            // Only 5 or more opens the store listing; 4 or less shows the hint toast.
            if (rating < 5) {
                Toast.makeText(activity, R.string.toast_rate_hint, Toast.LENGTH_SHORT).show()
            } else {
                ViewAnimHelper.openAppStoreListing(activity)
            }
        }
    }

    private object EmptyCallback : () -> Unit {
        override fun invoke() {
        }
    }

    private suspend fun removeFilePath(item: PdfFileItem) {
        FileMetadataRepository.removeBookmark(item.filePath)
    }

    private suspend fun saveFilePath(item: PdfFileItem) {
        FileMetadataRepository.clearLastViewTime(item.filePath)
    }
}
