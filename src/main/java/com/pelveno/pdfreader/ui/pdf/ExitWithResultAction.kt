/*
 * Zero-argument callback that sets the preview activity's result to RESULT_OK and then closes it.
 */
package com.pelveno.pdfreader.ui.pdf

import android.app.Activity.RESULT_OK

class ExitWithResultAction(private val activity: PdfPreviewActivity) : () -> Unit {

    override fun invoke() {
        activity.setResult(RESULT_OK)
        activity.finish()
    }
}
