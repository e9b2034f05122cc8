/*
 * Opens the PDF merge screen once storage permission is granted. Inside the permission callback it
 * starts loading PDF files into the app view model and launches the merge activity for a result
 * without waiting for that load.
 */
package com.pelveno.pdfreader.utils

import androidx.fragment.app.FragmentActivity
import com.pelveno.pdfreader.manager.AdManager2
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.ui.pdf.merge.PdfMergeActivity

class MergeEntryAction(
    private val activity: FragmentActivity
) : () -> Unit {

    override fun invoke() {
        AdManager2.instance.requestStoragePermission(activity) {
            val viewModel = PdfApplication.instance.appViewModel
            viewModel.loadPdfFiles { list ->
                viewModel.fileList.postValue(list.mapTo(ArrayList(list.size)) { it.copy() })
            }
            ActivityLauncher.startActivityForResultWithBundle(
                activity = activity,
                activityClass = PdfMergeActivity::class.java
            )
        }
    }
}
