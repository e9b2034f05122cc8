/*
 * Leaves edit mode after stopping the animation; a failure toast appears only when isSave is
 * false.
 */
package com.pelveno.pdfreader.ui.pdf

import android.widget.Toast

import com.pelveno.pdfreader.R

fun finishEdit(activity: PdfPreviewActivity, isSave: Boolean) {
    activity.stopAnim()
    activity.exitEdit()
    if (!isSave) {
        Toast.makeText(activity, R.string.toast_save_fail, Toast.LENGTH_SHORT).show()
    }
}
