/*
 * Builds page thumbnails for a PDF and records viewing metadata, with all work on the IO
 * dispatcher in viewModelScope. loadPreviews uses MuPDFCore when one is passed; otherwise it opens
 * the file, or the item's uri stream, with PdfBox. Both paths post one complete list to previews,
 * with the first page marked selected. The PdfBox path also keeps the loaded document and passes
 * it to the application view model, and sends failures to the error callback.
 */
package com.pelveno.pdfreader.ui.pdf

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.artifex.mupdfdemo.MuPDFCore
import com.pelveno.pdfreader.db.FileMetadataRepository
import com.pelveno.pdfreader.db.entity.FileMetadataEntity
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.item.PdfPreviewItem
import com.pelveno.pdfreader.manager.AdManager2
import com.pelveno.pdfreader.ui.base.BaseViewModel
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.rendering.PDFRenderer
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PDFReaderViewModel : BaseViewModel() {
    /**
     * Replaced in one update per successful load, so observers get the whole list at once.
     */
    val previews = MutableLiveData<List<PdfPreviewItem>>()

    /**
     * Assigned only on the non-MuPDFCore path of loadPreviews. Reading it before that path has
     * succeeded throws UninitializedPropertyAccessException.
     */
    private lateinit var document: PDDocument

    /**
     * Both repository calls run in order on one IO coroutine, so the upsert finishes before
     * recordLastView starts.
     */
    fun saveMetadata(item: PdfFileItem) {
        viewModelScope.launch(Dispatchers.IO) {
            FileMetadataRepository.upsertFileMetadata(
                FileMetadataEntity(
                    filePath = item.filePath,
                    lastViewTime = System.currentTimeMillis(),
                    fileType = item.fileType,
                    isBookmarks = item.isBookmark
                ),
                isBookmar = false
            )

            FileMetadataRepository.recordLastView(item.filePath)
        }
    }

    /**
     * Returns at once. onLoadErrorCallback is invoked on the IO thread, so a caller that touches
     * views must switch threads itself.
     */
    fun loadPreviews(
        item: PdfFileItem,
        muPDFCore: MuPDFCore?,
        onLoadErrorCallback: () -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            if (muPDFCore != null) {
                val pageNum = muPDFCore.countPages()
                val list = mutableListOf<PdfPreviewItem>()

                // A zero-page document still posts an empty list. For example, countPages of 3
                // renders indices 0, 1 and 2.
                for (index in 0 until pageNum) {
                    val bitmap = Bitmap.createBitmap(96, 136, Bitmap.Config.ARGB_8888)

                    // The patch origin 0,0 and size 96x136 equal the full size, so the whole page
                    // is scaled into the thumbnail.
                    muPDFCore.updatePage(
                        bitmap,
                        index,
                        96,
                        136,
                        0,
                        0,
                        96,
                        136,
                        muPDFCore.newCookie
                    )

                    // Only index 0 starts selected, so a non-empty list has exactly one selected
                    // entry.
                    if (index == 0) {
                        list.add(PdfPreviewItem(index, bitmap).apply { isSelect = true })
                    } else {
                        list.add(PdfPreviewItem(index, bitmap))
                    }
                }

                withContext(Dispatchers.Main) {
                    previews.postValue(list)
                }
            } else {
                val filePath = item.filePath
                val ioFile = File(filePath)

                // Without a local file, the content is read from the item's uri
                val inputStream = if (!ioFile.exists() && item.uri != null)
                    // The stream is opened only when no local file exists. An existing file is
                    // always loaded from disk, and the uri is then ignored.
                    AdManager2.openUriStream(item.uri!!) else null

                // With neither a file nor a stream, nothing is posted, and previews keeps its
                // earlier value.
                if (!ioFile.exists() && inputStream == null) {
                    onLoadErrorCallback()
                    return@launch
                }

                try {
                    // Locked items pass item.password. use closes the stream whether loading
                    // succeeds or throws.
                    document = if (item.isLocked) {
                        if (inputStream != null) {
                            inputStream.use { PDDocument.load(it, item.password) }
                        } else {
                            PDDocument.load(ioFile, item.password)
                        }
                    } else {
                        if (inputStream == null) {
                            PDDocument.load(ioFile)
                        } else {
                            inputStream.use {
                                PDDocument.load(it)
                            }
                        }
                    }

                    // This is assigned before rendering, so it is set even if a later page fails.
                    PdfApplication.instance.appViewModel.ad = document

                    val list = mutableListOf<PdfPreviewItem>()
                    val decoder = PDFRenderer(document)
                    val pageCount = document.pages.count
                    for (i in 0 until pageCount) {
                        // This renders at the default scale, so each bitmap's size follows its own
                        // page's dimensions.
                        val bitmap = decoder.renderImage(i)
                        if (i == 0) {
                            list.add(PdfPreviewItem(i, bitmap).apply { isSelect = true })
                        } else {
                            list.add(PdfPreviewItem(i, bitmap))
                        }
                    }

                    withContext(Dispatchers.Main) {
                        previews.postValue(list)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    onLoadErrorCallback()
                }
            }
        }
    }
}
