/*
 * Reads the saved sort type from FileMetadataRepository, then on the main thread shows a
 * SortDialog preset to that sort id under the tag "tag_sort". The user's choice reaches onClick as
 * an Int.
 */
package com.pelveno.pdfreader.utils

import androidx.fragment.app.FragmentActivity
import com.pelveno.pdfreader.db.FileMetadataRepository
import com.pelveno.pdfreader.ui.dialog.SortDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadSortTypeTask(
    private val activity: FragmentActivity,
    private val onClick: (Int) -> Unit
) {
    /**
     * The repository read runs on the caller's dispatcher, and only the dialog work moves to Main.
     */
    suspend fun load() {
        val sort = FileMetadataRepository.getSortType()
        withContext(Dispatchers.Main) {
            val sortType = SortDialog()
            sortType.setSortType(sort.sortId) {
                onClick.invoke(it)
            }
            activity.showDialogSafely(sortType, "tag_sort")
        }
    }
}
