/*
 * Builds the file list for one of three bottom tabs (all files, recent, bookmarks) and publishes
 * it through fileItems. Each branch collects a metadata flow from FileMetadataRepository and
 * reloads items with AdManager2.loadFileItems on every emission. It then sets bookmark or
 * view-time fields, orders the items and inserts one ad item at index 1. The all-files and
 * bookmark branches share loadJob, so at most one sort-type collector started by them is alive at
 * a time. saveBookmark writes an item's state back to the repository.
 */
package com.pelveno.pdfreader.ui.other

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelveno.pdfreader.db.FileMetadataRepository
import com.pelveno.pdfreader.db.entity.FileMetadataEntity
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.manager.AdManager2
import com.pelveno.pdfreader.ui.base.BaseViewModel
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.common.BottomToolType as AppDefaults
import com.pelveno.pdfreader.common.SortType as DefaultSortTypes
import java.text.Collator
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OtherFileListViewModel : BaseViewModel() {

    /**
     * Holds the list the UI shows. When the list is non-empty, it carries a single ad item at
     * index 1. Values are set with postValue, so they may arrive from IO or Main.
     */
    val fileItems = MutableLiveData<List<PdfFileItem>>()
    /**
     * The inner sort-type collector of the all-files or bookmark branch. It is replaced on each
     * metadata emission, and the recent branch never touches it.
     */
    private var loadJob: Job? = null

    /**
     * Passes its arguments straight to getPdfData.
     */
    fun loadFileData(fileType: Int, bottomToolType: Int) {


        getPdfData(fileType,bottomToolType)
    }

    /**
     * Chooses a branch by comparing bottomToolType with the AppDefaults values; any other value
     * starts a coroutine that posts nothing.
     */
    fun getPdfData(fileType: Int, bottomToolType: Int) {

        // The outer collect in each branch suspends for as long as viewModelScope is active.
        viewModelScope.launch(Dispatchers.IO) {

                // All files: flag bookmarked entries, then apply the saved sort order
                if (bottomToolType == AppDefaults.bottomToolAll()) {


                        // Every emission reloads the items, so bookmark flags are set on fresh
                        // objects rather than on ones already posted.
                        FileMetadataRepository.observeFileMetadata().collect { bookmarkEntities ->

                                val list = AdManager2.loadFileItems(fileType)

                                if (bookmarkEntities.isNotEmpty()) {
                                    // Matching is by exact filePath equality, which costs list
                                    // size times entity count per emission.
                                    val bookmarkPaths = list.filter { pdf ->
                                        bookmarkEntities.any { it.filePath == pdf.filePath }
                                    }
                                    bookmarkPaths.forEach { it.isBookmark = true }
                                }


                                // An empty list is posted as is, without an ad.
                                if (list.isNotEmpty()) {
                                    // Each emission of the metadata flow cancels the previous
                                    // sort collector and launches another over its own copy, so
                                    // only the latest list is posted when the sort type changes.
                                    loadJob?.cancel()
                                    loadJob = launch(Dispatchers.IO) {
                                        // Works on a copy so that adding and removing ad items
                                        // never changes list.
                                        val copy = list.toMutableList()
                                        // A null sort type means no saved order: the list is
                                        // posted in loaded order, with only the ad added.
                                        FileMetadataRepository.observeSortType().collect {sortType->
                                            if (sortType == null) {
                                                withContext(Dispatchers.Main) {
                                                    // The ad goes after the first item: [A] becomes [A,
                                                    // ad], and [A, B, C] becomes [A, ad, B, C]. The isAd
                                                    // check keeps a second ad out.
                                                    if (copy.isNotEmpty() && !copy.any { it.isAd }) {
                                                        copy.add(1, AdItemUtils.createAdItem("$bottomToolType$fileType"))
                                                    }
                                                    // Posts a snapshot, because copy is mutated again by
                                                    // later sort emissions.
                                                    fileItems.postValue(copy.toList())
                                                }
                                                return@collect
                                            }
                                            // Remove every Ad item first
                                            runCatching { copy.removeIf { it.isAd } }
                                            // sortedWith returns a new stable-sorted list and
                                            // leaves copy unchanged. Unknown sortId values fall
                                            // back to newest date first.
                                            val newList = when (sortType.sortId) {
                                                // Newest first, because the operands are swapped.
                                                // compareValues ranks a null date before any value,
                                                // so nulls come last here and first in dateAsc.
                                                DefaultSortTypes.dateDesc() -> copy.sortedWith { o1, o2 -> compareValues(o2.fileDate, o1.fileDate) }
                                                DefaultSortTypes.dateAsc() -> copy.sortedWith { o1, o2 -> compareValues(o1.fileDate, o2.fileDate) }
                                                DefaultSortTypes.nameAsc() -> {
                                                    // A Collator for the default locale orders names by
                                                    // that locale's rules instead of by raw character
                                                    // codes.
                                                    val collator = Collator.getInstance(Locale.getDefault())
                                                    copy.sortedWith { o1, o2 -> collator.compare(o1.fileName, o2.fileName) }
                                                }
                                                DefaultSortTypes.nameDesc() -> {
                                                    val collator = Collator.getInstance(Locale.getDefault())
                                                    // Swapping o1 and o2 reverses the name order.
                                                    copy.sortedWith { o1, o2 -> collator.compare(o2.fileName, o1.fileName) }
                                                }
                                                else -> copy.sortedWith { o1, o2 -> compareValues(o2.fileDate, o1.fileDate) }
                                            }.toMutableList()
                                            // The ad is inserted into newList, which is a fresh
                                            // list for each emission, so earlier posts are never
                                            // altered.
                                            withContext(Dispatchers.Main) {
                                                if (newList.isNotEmpty() && !newList.any { it.isAd }) {
                                                    newList.add(1, AdItemUtils.createAdItem("$bottomToolType$fileType"))
                                                }
                                                fileItems.postValue(newList)
                                            }
                                        }
                                    }

                                }else
                                    fileItems.postValue(list)

                            }

                // Recent: only files with metadata, newest view first
                } else if (bottomToolType == AppDefaults.bottomToolRecent()) {
                    // Recent tab: only items that have a metadata entry are shown, most recently
                    // viewed first.
                    FileMetadataRepository.observeFileMetadataList().collect { metaItems ->

                        if (metaItems.isNotEmpty()) {
                            val list = AdManager2.loadFileItems(fileType)

                            // An empty list is posted when there are no items on disk, even if
                            // metadata exists.
                            if (list.isEmpty()) {
                                fileItems.postValue(emptyList())
                                return@collect
                            }
                            // mapNotNull drops items without a matching entity and copies that
                            // entity's bookmark flag and lastViewTime onto each kept item.
                            val resultList = list.mapNotNull { item ->
                                val matchedEntity =
                                    metaItems.firstOrNull { it.filePath == item.filePath }

                                matchedEntity?.let {
                                    item.isBookmark = it.isBookmarks
                                    item.lastViewTime = it.lastViewTime
                                    item
                                }
                            }.toMutableList()


                            // Example: view times 100, 300, 200 produce the order 300, 200, 100.
                            if (resultList.size > 1)
                                resultList.sortByDescending { it.lastViewTime }



                            // The ad is inserted here as well; the list is built fresh on each
                            // emission, so there is no earlier ad to remove.
                            if (resultList.isNotEmpty() && !resultList.any { it.isAd }) {
                                // Insert ad after the first item if list has at least 1 item
                                resultList.add(1, AdItemUtils.createAdItem("$bottomToolType$fileType"))
                            }
                            fileItems.postValue(resultList)
                        } else {
                            fileItems.postValue(emptyList())
                        }
                    }


                // Bookmarks: only bookmarked files, in the saved sort order
                } else if (bottomToolType == AppDefaults.bottomToolBookmark()) {

                    // Bookmark tab: it collects the same flow as the all-files branch, treats
                    // every entity as a bookmark and posts an empty list when there are none.
                    FileMetadataRepository.observeFileMetadata().collect { bookmarkEntities ->
                        if(bookmarkEntities.isEmpty()){
                            fileItems.postValue(emptyList())
                            return@collect
                        }
                            val list = AdManager2.loadFileItems(fileType)

                            if (list.isEmpty()) {
                                fileItems.postValue(emptyList())
                                return@collect
                            }


                            // onEach flags each match and toMutableList gives this emission its
                            // own list. The inner collector below keeps reusing that list.
                            val bookmarkPaths = list.filter { pdf ->
                                bookmarkEntities.any { it.filePath == pdf.filePath }
                            }.onEach { it.isBookmark = true }.toMutableList()

                                // As in the all-files branch, each metadata emission cancels the
                                // previous sort collector and starts a new one over the latest
                                // bookmark list.
                                loadJob?.cancel()
                                loadJob = launch(Dispatchers.IO) {
                                    // A null sort type adds the ad directly into bookmarkPaths. A
                                    // later non-null emission strips it again before sorting.
                                    FileMetadataRepository.observeSortType().collect {sortType->
                                        if (sortType == null) {
                                            withContext(Dispatchers.Main) {
                                                if (bookmarkPaths.isNotEmpty() && !bookmarkPaths.any { it.isAd }) {
                                                    bookmarkPaths.add(1, AdItemUtils.createAdItem("$bottomToolType$fileType"))
                                                }
                                                // Posts a snapshot, since bookmarkPaths stays
                                                // mutable for later sort emissions.
                                                fileItems.postValue(bookmarkPaths.toList())
                                            }
                                            return@collect
                                        }
                                        // Remove every Ad item first
                                        runCatching { bookmarkPaths.removeIf { it.isAd } }
                                        // The order rules match the all-files branch, with newest
                                        // date first as the fallback.
                                        val newList = when (sortType.sortId) {
                                            DefaultSortTypes.dateDesc() -> bookmarkPaths.sortedWith { o1, o2 -> compareValues(o2.fileDate, o1.fileDate) }
                                            DefaultSortTypes.dateAsc() -> bookmarkPaths.sortedWith { o1, o2 -> compareValues(o1.fileDate, o2.fileDate) }
                                            DefaultSortTypes.nameAsc() -> {
                                                val collator = Collator.getInstance(Locale.getDefault())
                                                bookmarkPaths.sortedWith { o1, o2 -> collator.compare(o1.fileName, o2.fileName) }
                                            }
                                            DefaultSortTypes.nameDesc() -> {
                                                val collator = Collator.getInstance(Locale.getDefault())
                                                bookmarkPaths.sortedWith { o1, o2 -> collator.compare(o2.fileName, o1.fileName) }
                                            }
                                            else -> bookmarkPaths.sortedWith { o1, o2 -> compareValues(o2.fileDate, o1.fileDate) }
                                        }.toMutableList()
                                        withContext(Dispatchers.Main) {
                                            if (newList.isNotEmpty() && !newList.any { it.isAd }) {
                                                newList.add(1, AdItemUtils.createAdItem("$bottomToolType$fileType"))
                                            }
                                            fileItems.postValue(newList)
                                        }
                                    }

                                }
                    }

                }


        }
    }

    /**
     * Builds a metadata row from the item's current flags and saves it on IO.
     */
    fun saveBookmark(item: PdfFileItem) {
        viewModelScope.launch(Dispatchers.IO) {
            // lastViewTime is set to now, so saving a bookmark also moves the file to the top of
            // the recent tab's order.
            val metadata = FileMetadataEntity(
                filePath = item.filePath,
                lastViewTime = System.currentTimeMillis(),
                fileType = item.fileType,
                isBookmarks = item.isBookmark
            )
            FileMetadataRepository.upsertFileMetadata(metadata, true)
        }
    }

}
