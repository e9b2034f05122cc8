/*
 * Deletes each listed file that exists and records every delete() result, then reports a single
 * outcome through deleteCallBack.
 */
package com.pelveno.pdfreader.manager

import android.media.MediaScannerConnection
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.ui.base.PdfApplication
import java.io.File

fun deletePdfFiles(list: List<PdfFileItem>, deleteCallBack: (Boolean) -> Unit) {
    try {
        val isDeleteResultList = ArrayList<Boolean>()
        list.forEach { item ->
            val file = File(item.filePath)
            // Missing files add nothing to the result list, so a list made up only of missing
            // files reports false.
            if (file.exists()) {
                file.delete().apply {
                    isDeleteResultList.add(this)
                }

            }

        }

        // True is reported once any listed file was deleted, and every listed path is scanned,
        // including missing ones.
        if (isDeleteResultList.contains(true)) {
            val deleteItemArray = list.map { it.filePath }
            // The listener runs once per scanned path, so deleteCallBack(true) is called once for
            // each listed item, for example three times for three items.
            MediaScannerConnection.scanFile(
                PdfApplication.sInstance,
                deleteItemArray.toTypedArray(),
                null
            ) { _, _ ->
                deleteCallBack(true)
            }
        } else {
            deleteCallBack(false)
        }


    } catch (e: Throwable) {
        // Files deleted before the exception stay deleted, yet false is reported.
        e.printStackTrace()
        deleteCallBack(false)
    }
}
