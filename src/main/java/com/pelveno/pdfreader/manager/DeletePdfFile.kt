/*
 * Deletes one item's file and reports the result through deleteCallBack: false if the file is
 * missing, if delete fails or if anything throws, and true only after the media scanner has
 * rescanned the deleted path.
 */
package com.pelveno.pdfreader.manager

import android.media.MediaScannerConnection
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.ui.base.PdfApplication
import java.io.File

fun deletePdfFile(item: PdfFileItem, deleteCallBack: (Boolean) -> Unit) {
    try {
        val file = File(item.filePath)

        if (!file.exists()) {
            deleteCallBack(false)
            return
        }
        val isDeleted = file.delete()
        if (isDeleted) {
            val deleteItemArray = arrayOf(item.filePath)
            // The true result is delivered asynchronously from the scan listener, not before this
            // function returns.
            MediaScannerConnection.scanFile(
                PdfApplication.sInstance,
                deleteItemArray,
                null
            ) { _, _ ->
                deleteCallBack(true)
            }
        } else {
            deleteCallBack(false)
        }

    } catch (e: Throwable) {
        e.printStackTrace()
        deleteCallBack(false)
    }
}
