/*
 * Holds the PDF file lists and per-index thumbnail bitmaps that screens observe through LiveData.
 * loadPdfFiles scans on the IO dispatcher and publishes the raw list to loadedFiles. It then flags
 * encrypted files and, on each stored sort type emitted, republishes the list sorted and passes it
 * to the callback. The scanning flag set around that scan is what isEmptyAndIdle reads.
 * deselectItem and deselectAll change items inside fileList in place and repost the same list.
 */
package com.pelveno.pdfreader.ui.base

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelveno.pdfreader.common.SortType as DefaultSortTypes
import com.pelveno.pdfreader.db.FileMetadataRepository
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.manager.AdManager2
import java.text.Collator
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.tom_roush.pdfbox.pdmodel.PDDocument

class PdfApplicationViewModel : BaseViewModel() {

    val fileList = MutableLiveData<List<PdfFileItem>>()
    // The file handed to the split screen
    val selectedItem = MutableLiveData<PdfFileItem>()
    // The file handed to the PDF reader
    val currentItem = MutableLiveData<PdfFileItem>()
    // The file handed to the Office preview
    val lastItem = MutableLiveData<PdfFileItem>()
    /**
     * loadPdfFiles sorts by the sort type the repository emits, not by this field.
     */
    var sortId: Int = DefaultSortTypes.sortByDateDesc()
    var ad: PDDocument? = null

    /**
     * Keys are indices passed to cacheBitmap; each value is its own LiveData holder.
     */
    var bitmapCache = HashMap<Int, MutableLiveData<Bitmap?>>()
    var loading = MutableLiveData<Boolean>(false)
    val loadedFiles = MutableLiveData<List<PdfFileItem>>()
    val lockList = MutableLiveData<List<Int>>()
    val refreshFiles = MutableLiveData<Boolean>()
    private var loadJob: Job? = null
    /**
     * Written on the IO thread and read from the caller's thread, hence volatile; it turns false
     * as soon as the raw list is posted, before lock checks and sorting.
     */
    @Volatile private var scanning = false

    fun cacheBitmap(index: Int, bitmap: Bitmap?) {
        // Index 0 starts a new set, so caching 0, 1, 2 and then 0 again leaves only key 0.
        if (index == 0) {
            if (!bitmapCache.isEmpty()) {
                bitmapCache.clear()
            }
        }
        val cache = MutableLiveData<Bitmap?>()
        // postValue delivers later on the main thread, so a holder fetched right after may still
        // hold null.
        cache.postValue(bitmap)
        bitmapCache.put(index, cache)
    }

    fun getCachedBitmap(index: Int): MutableLiveData<Bitmap?>? {
        return bitmapCache[index]
    }

    fun loadPdfFiles(loadCallBack: (fileList: List<PdfFileItem>) -> Unit) {
         // A reload replaces the previous load, whose sort collector would go on republishing the
         // old list on every sort change.
         loadJob?.cancel()
         scanning = true
         loadJob  = viewModelScope.launch(Dispatchers.IO) {
            val files = AdManager2.loadFileItems().toMutableList()

            files.forEach {
                "----------------getPdfData path ${it.filePath}"
            }
            withContext(Dispatchers.Main) {
                loadedFiles.postValue(files.toList())
            }
            scanning = false

            // Sets isLocked in place; lists already posted share these item objects, so their
            // items change too.
            files.map {
                it.isLocked = AdManager2.isEncryptedPdf(it.filePath)
            }

            // Re-sorts and republishes the list each time the stored sort type is emitted
            FileMetadataRepository.observeSortType().collect { sort ->
                if (sort == null) {
                    withContext(Dispatchers.Main) {
                        loadedFiles.postValue(files.toList())
                        loadCallBack(files.toList())
                    }
                } else {
                    try {
                        // Ads are removed from files itself, so they stay gone for every later
                        // emission, including a null sort.
                        files.removeIf { it.isAd }
                    } catch (ex: Throwable) {
                    }

                    // Unknown ids fall back to date-descending. Name sorts use the default-locale
                    // Collator, so "apple" comes before "Banana", unlike plain String order.
                    val sortedFiles = when (sort.sortId) {
                        DefaultSortTypes.sortByDateDesc() -> files.sortedByDescending { it.fileDate }
                        DefaultSortTypes.sortByDateAsc() -> files.sortedBy { it.fileDate }
                        DefaultSortTypes.sortByNameAsc() -> {
                            val collator = Collator.getInstance(Locale.getDefault())
                            files.sortedWith { a, b -> collator.compare(a.fileName, b.fileName) }
                        }

                        DefaultSortTypes.sortByNameDesc() -> {
                            val collator = Collator.getInstance(Locale.getDefault())
                            files.sortedWith { a, b -> collator.compare(b.fileName, a.fileName) }
                        }

                        else -> files.sortedByDescending { it.fileDate }
                    }
                    withContext(Dispatchers.Main) {
                        loadedFiles.postValue(sortedFiles)
                        loadCallBack(sortedFiles)
                    }
                }
            }
        }
    }


    fun isEmptyAndIdle(): Boolean {
        val list = loadedFiles.value ?: emptyList<PdfFileItem>()
        val isJobRunning = scanning
        // A null value and an empty list both count as empty, but the result is false while a scan
        // runs.
        val isEmpty = loadedFiles.value == null || list.isEmpty()
        return !isJobRunning && isEmpty
    }

    fun deselectItem(item: PdfFileItem) {
        val fileList = fileList.value ?: emptyList<PdfFileItem>()

        if (fileList.isEmpty()) {
            return
        }

        // The item must be in the list by equals, otherwise first throws.
        val i = fileList.first { it == item }
        i.isSelect = false
        // Reposting the same list instance still notifies observers of the changed flag.
        this.fileList.postValue(fileList)
    }

    fun deselectAll() {
        val fileList = fileList.value ?: emptyList<PdfFileItem>()

        if (fileList.isEmpty()) {
            return
        }

        val items = fileList.filter {
            it.isSelect
        }
        items.forEach {
            it.isSelect = false
        }
        this.fileList.postValue(fileList)
    }
}
