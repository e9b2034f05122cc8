/*
 * Handles a failed open: on the UI thread it stops the animation and shows the failure dialog,
 * whose callback sets RESULT_OK and closes the activity.
 */
package com.pelveno.pdfreader.ui.pdf

import android.app.Activity.RESULT_OK

import com.pelveno.pdfreader.utils.PdfUtils

class OpenFailHandler(private val activity: PdfPreviewActivity) : () -> Unit {

    override fun invoke() {
        // Switches to the UI thread so this can be invoked from a background thread.
        activity.runOnUiThread {
            activity.stopAnim()
            PdfUtils.showOpenFailDialog(activity) {
                activity.setResult(RESULT_OK)
                activity.finish()
            }
        }
    }
}
