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
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ma.e_2
import tb.d_2

class PDFReaderViewModel : BaseViewModel() {
    val previews = MutableLiveData<List<PdfPreviewItem>>()

    /**
     * Assigned only on the non-MuPDFCore path of loadDocument. Reading it before that path has
     * succeeded throws UninitializedPropertyAccessException.
     */
    private lateinit var document: e_2

    fun saveMetadata(item: PdfFileItem) {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on IO. The metadata upsert finishes before recordLastView runs, because both
            // calls are sequential in one coroutine.
            FileMetadataRepository.upsertFileMetadata(
                FileMetadataEntity(
                    filePath = item.filePath,
                    lastAccessTimestamp = System.currentTimeMillis(),
                    mimeType = item.fileType,
                    bookMarked = item.isBookmark
                ),
                networkId = false
            )

            FileMetadataRepository.recordLastView(item.filePath)
        }
    }

    fun loadDocument(
        item: PdfFileItem,
        muPDFCore: MuPDFCore?,
        onLoadErrorCallback: () -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // When a core is given, item's path and uri are ignored and pages come from the core.
            if (muPDFCore != null) {
                val pageNum = muPDFCore.countPages()
                val list = mutableListOf<PdfPreviewItem>()

                for (index in 0 until pageNum) {
                    // One 96x136 ARGB_8888 bitmap per page costs 96*136*4 = 52,224 bytes, so 100
                    // pages hold about 5.2 MB.
                    val bitmap = Bitmap.createBitmap(96, 136, Bitmap.Config.ARGB_8888)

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

                    // The first page starts selected. With zero pages an empty list is still
                    // posted.
                    if (index == 0) {
                        list.add(PdfPreviewItem(index, bitmap).apply { select = true })
                    } else {
                        list.add(PdfPreviewItem(index, bitmap))
                    }
                }

                // The list is posted once, after every page is built, so observers never see a
                // partial list.
                withContext(Dispatchers.Main) {
                    previews.postValue(list)
                }
            } else {
                val filePath = item.filePath
                val ioFile = File(filePath)

                // Without a local file, the content is read from the item's uri
                val inputStream = if (!ioFile.exists() && item.uri != null)
                    AdManager2.openUriStream(item.uri!!) else null

                // Runs on the IO thread, like the callback at the catch below.
                if (!ioFile.exists() && inputStream == null) {
                    onLoadErrorCallback()
                    return@launch
                }

                try {
                    document = if (item.isLocked) {
                        if (inputStream != null) {
                            // use closes the stream after the document is created, in both stream
                            // branches.
                            inputStream.use { e_2.z0(it, item.password) }
                        } else {
                            e_2.t0(ioFile, item.password)
                        }
                    } else {
                        if (inputStream == null) {
                            e_2.r0(ioFile)
                        } else {
                            inputStream.use {
                                e_2.x0(it)
                            }
                        }
                    }

                    PdfApplication.instance.appViewModel.setAd(document)

                    val list = mutableListOf<PdfPreviewItem>()
                    val decoder = d_2(document)
                    val pageCount = document.b0().count
                    for (i in 0 until pageCount) {
                        val bitmap = decoder.i(i)
                        if (i == 0) {
                            list.add(PdfPreviewItem(i, bitmap).apply { select = true })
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
