/*
 * Opens the password operations screen after storage permission is granted, passing needLock in
 * the bundle under the lock key. Before launching, it starts a PDF file load in the app view model
 * with a consumer that discards the result, and it does not wait for that load.
 */
package com.pelveno.pdfreader.utils

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import analytics.keys.BundleKeys
import com.pelveno.pdfreader.manager.AdManager2
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.ui.pdf.password.PasswordOperationsActivity

class PasswordEntryAction(
    private val activity: FragmentActivity,
    private val needLock: Boolean,
) : () -> Unit {

    override fun invoke() {
        AdManager2.instance.requestStoragePermission(activity) {
            PdfApplication.instance.appViewModel.loadPdfFiles(EmptyListConsumer)

            val bundle = Bundle()
            bundle.putBoolean(BundleKeys.instance.lockKey, needLock)
            ActivityLauncher.startActivityForResultWithBundle(
                activity = activity,
                activityClass = PasswordOperationsActivity::class.java,
                bundle = bundle
            )
        }
    }
}
