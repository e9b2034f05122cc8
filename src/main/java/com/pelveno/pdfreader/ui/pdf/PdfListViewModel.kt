/*
 * Builds the file list shown for one of three bottom-tool tabs by combining the app-wide loaded
 * files with stored file metadata, and writes bookmark changes back. loadFiles starts a coroutine
 * on the IO dispatcher that collects a repository stream, so fileList is posted again on every
 * emission for as long as the coroutine runs; postValue is used because this work is off the main
 * thread. Each branch sets bookmark flags in place on the shared PdfFileItem objects. When the
 * result is non-empty and has no ad entry, it inserts one ad item at index 1. saveBookmark
 * persists an item's current bookmark flag.
 */
package com.pelveno.pdfreader.ui.pdf

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelveno.pdfreader.common.BottomToolType as AppDefaults
import analytics.keys.FileType
import com.pelveno.pdfreader.db.FileMetadataRepository
import com.pelveno.pdfreader.db.entity.FileMetadataEntity
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.ui.base.BaseViewModel
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.utils.AdItemUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PdfListViewModel : BaseViewModel() {

    /**
     * Holds the coroutine from the latest loadFiles call; each call replaces the reference.
     */
    private var loadJob: Job? = null
    val fileList: MutableLiveData<List<PdfFileItem>> = MutableLiveData()


    /**
     * bottomToolType selects the branch; a value matching none of the three types launches a
     * coroutine that posts nothing.
     */
    fun loadFiles(bottomToolType: Int) {
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            if (bottomToolType == AppDefaults.allFilesType()) {
                FileMetadataRepository.observeFileMetadata().collect { bookmarkedFiles ->
                    val allFiles = PdfApplication.instance.appViewModel.loadedFiles.value ?: emptyList()
                    if (bookmarkedFiles.isNotEmpty()) {
                        // Flags are set in place on items held by appViewModel.loadedFiles, so
                        // anything else holding those objects sees the change.
                        allFiles.forEach { item -> item.isBookmark = bookmarkedFiles.any { it.filePath == item.filePath } }
                    } else {
                        // No bookmark rows: no file is bookmarked.
                        allFiles.forEach { it.isBookmark = false }
                    }
                    if (allFiles.isNotEmpty()) {
                        // A source list that already carries an ad is posted unchanged, so a
                        // second ad is never added.
                        if (allFiles.any { it.isAd }) {
                            fileList.postValue(allFiles)
                        } else {
                            // Insert an ad item as the second entry
                            val mutableList = allFiles.toMutableList()
                            // Index 1 is valid for any non-empty list: [A, B] becomes [A, ad, B],
                            // and [A] becomes [A, ad].
                            mutableList.add(1, AdItemUtils.instance.createAdItem(bottomToolType.toString() + FileType.mrecSuffix()))
                            fileList.postValue(mutableList)
                        }
                    } else {
                        fileList.postValue(allFiles)
                    }
                }
            } else if (bottomToolType == AppDefaults.bookmarkListType()) {
                FileMetadataRepository.observeFileMetadataList().collect { bookmarkedFiles ->
                    if (bookmarkedFiles.isEmpty()) {
                        fileList.postValue(emptyList())
                    } else {
                        val allFiles = PdfApplication.instance.appViewModel.loadedFiles.value ?: emptyList()
                        // Keeps only loaded files that have a matching metadata row and copies
                        // that row's bookmark flag and last view time onto them; files without a
                        // row are dropped.
                        val matchedItems = allFiles.mapNotNull { item -> bookmarkedFiles.find { it.filePath == item.filePath }?.let { metadata ->
                                item.isBookmark = metadata.isBookmarks
                                item.lastViewTime = metadata.lastViewTime
                                item
                            }
                        }
                        val mutableList = matchedItems.toMutableList()
                        if (mutableList.size > 1) {
                            // Most recently viewed first, e.g. view times 5, 9, 2 become 9, 5, 2.
                            mutableList.sortByDescending { it.lastViewTime }
                        }
                        if (mutableList.isNotEmpty() && !mutableList.any { it.isAd }) {
                            mutableList.add(1, AdItemUtils.instance.createAdItem(bottomToolType.toString() + FileType.mrecSuffix()))
                        }
                        fileList.postValue(mutableList)
                    }
                }
            } else if (bottomToolType == AppDefaults.bookmarkAddBackType()) {
                FileMetadataRepository.observeFileMetadata().collect { bookmarkedFiles ->
                    if (bookmarkedFiles.isEmpty()) {
                        fileList.postValue(emptyList())
                    } else {
                        val allFiles = PdfApplication.instance.appViewModel.loadedFiles.value ?: emptyList()
                        // Every loaded file with a matching row is shown and forced to bookmarked
                        // below, without reading the row's own flag.
                        val matchedItems = allFiles.filter {
                            item -> bookmarkedFiles.any { it.filePath == item.filePath }
                        }
                        matchedItems.forEach { it.isBookmark = true }
                        val mutableList = matchedItems.toMutableList()
                        if (mutableList.isNotEmpty()) {
                            if (!mutableList.any { it.isAd }) {
                                mutableList.add(1, AdItemUtils.instance.createAdItem(bottomToolType.toString() + FileType.mrecSuffix()))
                            }
                        }
                        fileList.postValue(mutableList)
                    }
                }
            }
        }
    }

    fun saveBookmark(item: PdfFileItem) {
        viewModelScope.launch(Dispatchers.IO) {
            // Stamps the current time and takes the item's isBookmark as it is now, so callers set
            // the flag before calling.
            val entity = FileMetadataEntity(item.filePath, System.currentTimeMillis(), item.fileType, item.isBookmark)
            FileMetadataRepository.upsertFileMetadata(entity, true)
        }
    }

}
