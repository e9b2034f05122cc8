/*
 * Finds documents in shared storage whose names contain a keyword and publishes them through
 * resultLiveData. search() runs on viewModelScope and calls loadFiles on the IO dispatcher to
 * query MediaStore. It then filters the rows by name and copies lock state from the
 * application-wide loadedFiles list before posting. Every non-empty search reads storage again;
 * nothing is cached between calls.
 */
package com.pelveno.pdfreader.ui.search

import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.manager.AdManager2
import com.pelveno.pdfreader.ui.base.BaseViewModel
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.utils.AdItemUtils
import analytics.keys.FileType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class SearchViewModel : BaseViewModel() {

    /**
     * This list is only cleared and posted for an empty keyword; a non-empty search builds its own
     * local list.
     */
    private val results: MutableList<PdfFileItem> = mutableListOf()

    val resultLiveData: MutableLiveData<List<PdfFileItem>> = MutableLiveData()
    private fun loadFiles(): List<PdfFileItem> {
        val results = mutableListOf<PdfFileItem>()
        try {
            // Queries the external files collection and asks only for the path and size columns.
            val uri: Uri = MediaStore.Files.getContentUri("external")
            val projection = arrayOf(
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE
            )


            // ContentResolver binds the placeholders in order, so the seven of them must match the
            // entries of the four combined MIME-type arrays.
            val selection =
                "${MediaStore.Files.FileColumns.MIME_TYPE} IN (?, ?, ?, ?, ?, ?,?)"
            val selectionArgs: Array<String> =
                AdManager2.pdfMimeTypes + AdManager2.wordMimeTypes +
                        AdManager2.excelMimeTypes + AdManager2.pptMimeTypes

            val cursor = PdfApplication.instance.getContentResolver()
                .query(uri, projection, selection, selectionArgs, null)

            cursor?.use {
                val pathColumn = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                val sizeColumn = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
                while (it.moveToNext()) {
                    val path = it.getString(pathColumn)
                    val fileSize = it.getLong(sizeColumn)
                    // Skips files of zero size and rows whose path no longer exists on disk.
                    if (fileSize != 0L && File(path).exists()) {

                        val pdfFileItem = PdfFileItem(
                            File(path).getName(),
                            File(path).lastModified(),
                            fileSize,
                            path
                        )
                        // The type comes from the path, not from the MIME type that matched the
                        // row.
                        pdfFileItem.fileType=  AdItemUtils.getFileTypeTab(path)
                        results.add(pdfFileItem)
                    }
                }
            }
        } catch (e: Throwable) {
            // Any failure, such as a SecurityException or a missing column, is logged, and the
            // files gathered up to that point are returned.
            e.printStackTrace()
        }
        return results
    }

    fun search(keyword: String?) {
        viewModelScope.launch {
            // Each search's files are collected in a list of its own, so an earlier search still
            // reading storage cannot add to this one.
            results.clear()
            // A null or empty keyword skips the storage query and posts the just-cleared, empty
            // list.
            if (keyword.isNullOrEmpty()) {
                resultLiveData.postValue(results)
            } else {
                val results = withContext(Dispatchers.IO) { loadFiles() }
                val appViewModel = PdfApplication.instance.appViewModel
                // If the lock list has not been loaded, it is treated as empty, which skips the
                // lock lookup below.
                val serverLockedFiles = appViewModel.loadedFiles.value ?: mutableListOf()
                val list = results.filter {
                    // The name match ignores case, so the keyword "rep" keeps "Annual Report.pdf".
                    it.fileName.contains(keyword, true)
                }.map {
                    // Take the lock state from the matching entry of the locked file list
                    if (it.fileType == FileType.pdfType() && serverLockedFiles.isNotEmpty()) {
                        // The match is by exact path. A PDF that is not in the list keeps the lock
                        // state it was built with.
                        val item = serverLockedFiles.find { item -> it.filePath == item.filePath }
                        if (item != null) {
                            it.isLocked = item.isLocked
                        }
                    }
                    it
                }
                resultLiveData.postValue(list)
            }
        }

    }
}
