/*
 * Shows a lock-success toast unless showOpenDialog is set, then passes the item, possibly null, on
 * to onClick.
 */
package com.pelveno.pdfreader.utils

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.item.PdfFileItem

class LockItemClickHandler(
    private val showOpenDialog: Boolean,
    private val activity: FragmentActivity,
    private val onClick: (PdfFileItem?) -> Unit
) : (PdfFileItem?) -> Unit {
    override fun invoke(item: PdfFileItem?) {
        // With showOpenDialog false the toast comes first, and onClick runs in both cases.
        if (showOpenDialog.not()) {
            Toast.makeText(
                activity, R.string.toast_lock_success, Toast.LENGTH_SHORT
            ).show()
        }
        onClick.invoke(item)
    }

}
