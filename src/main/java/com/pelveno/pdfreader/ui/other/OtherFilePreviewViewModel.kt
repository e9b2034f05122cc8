/*
 * Records a previewed file as recent: saves its metadata stamped with the current time, then a
 * last-view entry, in a background coroutine.
 */
package com.pelveno.pdfreader.ui.other

import androidx.lifecycle.viewModelScope
import com.pelveno.pdfreader.db.FileMetadataRepository
import com.pelveno.pdfreader.db.entity.FileMetadataEntity
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OtherFilePreviewViewModel : BaseViewModel() {

    fun saveRecentFile(item: PdfFileItem) {
        // The IO dispatcher keeps repository writes off the main thread; viewModelScope cancels
        // them if the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            FileMetadataRepository.upsertFileMetadata(
                FileMetadataEntity(
                    filePath = item.filePath,
                    lastViewTime = System.currentTimeMillis(),
                    fileType = item.fileType,
                    isBookmarks = item.isBookmark
                ),
                false
            )

            // Runs only after the upsert, since both calls share one sequential coroutine.
            FileMetadataRepository.recordLastView(item.filePath)
        }
    }
}
