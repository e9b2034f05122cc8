/*
 * Opens the PDF split screen once a storage permission request through AdManager2 calls back.
 */
package com.pelveno.pdfreader.utils

import androidx.fragment.app.FragmentActivity
import com.pelveno.pdfreader.manager.AdManager2
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.ui.pdf.split.PdfSplitActivity

class SplitLaunchAction(private val activity: FragmentActivity) : () -> Unit {
    override fun invoke() {
        val adManager2 = AdManager2
        adManager2.requestStoragePermission(activity) {
            // The PDF file load is started first, and the split screen is launched for a result
            // right after.
            PdfApplication.instance.appViewModel.loadPdfFiles(EmptyItemListConsumer)
            ActivityLauncher.startActivityForResultWithBundle(activity, PdfSplitActivity::class.java)
        }
    }
}
