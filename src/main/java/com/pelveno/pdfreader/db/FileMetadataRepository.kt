/*
 * Wraps the Room DAO in one singleton and turns app actions such as opening, bookmarking, renaming
 * and sorting into row reads and writes. File rows are found by path: upsert and rename fetch the
 * row by filePath first, then branch on it or update it by its id. Last-view rows live in a
 * separate table and get the current clock time from recordLastView. Sort options form a small
 * seeded table; seeding flags one row as selected, and selectSortType moves that flag.
 */
package com.pelveno.pdfreader.db

import com.pelveno.pdfreader.db.database.FileMetadataDataBase
import com.pelveno.pdfreader.db.entity.FileMetadataEntity
import com.pelveno.pdfreader.db.entity.LastViewEntity
import com.pelveno.pdfreader.db.entity.SortTypeEntity
import com.pelveno.pdfreader.common.SortType as DefaultSortTypes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

object FileMetadataRepository {
    /**
     * The database is opened on the first access of database, not when the object loads.
     */
    private val databaseLazy = lazy { FileMetadataDataBase.getOrCreateDatabase() }
    private val database: FileMetadataDataBase by databaseLazy

    /**
     * For an existing row only one field is written: the bookmark flag when isBookmar is true,
     * otherwise lastViewTime. The entity's other fields are ignored in that case.
     */
    suspend fun upsertFileMetadata(entity: FileMetadataEntity, isBookmar: Boolean) {
        val value = findFileMetadata(entity.filePath)
        if (value == null) {
            // Bookmarking a new file does not record a view time
            if (isBookmar) {
                entity.lastViewTime = 0
            }
            database.fileMetadataDao().insertFileMetadata(entity)
        } else {
            if (isBookmar) {
                updateBookmark(entity)
            } else {
                updateLastViewTime(entity)
            }
        }
    }

    suspend fun insertLastView(lastViewEntity: LastViewEntity) {
        database.fileMetadataDao().insertLastView(lastViewEntity)
    }

    suspend fun deleteFileMetadata(filePath: String) {
        database.fileMetadataDao().deleteFileMetadata(filePath)
    }

    /**
     * Non-suspend reads block the calling thread. The builder does not allow main-thread queries,
     * so callers must stay off the main thread.
     */
    fun getFileMetadata(filePath: String): FileMetadataEntity? {
        return database.fileMetadataDao().getFileMetadata(filePath)
    }

    fun observeFileMetadata(): Flow<List<FileMetadataEntity>> {
        return database.fileMetadataDao().observeBookmarkedFiles()
    }

    fun findFileMetadata(filePath: String): FileMetadataEntity? {
        return database.fileMetadataDao().getFileMetadata(filePath)
    }

    fun findLastView(filePath: String): LastViewEntity? {
        return database.fileMetadataDao().getLastView(filePath)
    }

    fun observeFileMetadataList(): Flow<List<FileMetadataEntity>> {
        return database.fileMetadataDao().getRecentlyViewedFiles()
    }

    fun getSortType(): SortTypeEntity {
        return database.fileMetadataDao().getSelectedSortType()
    }

    fun observeSortType(): Flow<SortTypeEntity> {
        return database.fileMetadataDao().observeSelectedSort()
    }

    /**
     * Runs fire-and-forget on the IO dispatcher and returns before seeding finishes. It seeds only
     * an empty table, so repeated calls add no duplicate rows, and the first of the four defaults
     * starts selected.
     */
    fun prepopulateSortTypes() {
        CoroutineScope(Dispatchers.IO).launch {
            if (database.fileMetadataDao().countSortTypes() == 0) {
                database.fileMetadataDao().insertSortTypes(
                    listOf(
                        SortTypeEntity(DefaultSortTypes.first, true),
                        SortTypeEntity(DefaultSortTypes.second, false),
                        SortTypeEntity(DefaultSortTypes.third, false),
                        SortTypeEntity(DefaultSortTypes.fourth, false)
                    )
                )
            }
        }
    }

    suspend fun removeBookmark(filePath: String) {
        database.fileMetadataDao().updateBookmarks(filePath, false)
    }

    suspend fun clearLastViewTime(filePath: String) {
        database.fileMetadataDao().updateLastViewTime(filePath, 0)
    }


    suspend fun updateBookmark(fileMetadata: FileMetadataEntity) {
        database.fileMetadataDao().updateBookmarks(fileMetadata.filePath, fileMetadata.isBookmarks)
    }

    /**
     * LastViewEntity.fileId is the last-view table's own generated key, not the file_metadata_tab
     * id.
     */
    suspend fun recordLastView(filePath: String) {
        val lastView = findLastView(filePath)
        if (lastView == null) {
            insertLastView(LastViewEntity(filePath,System.currentTimeMillis()))
        }else{
            updateLastViewById(lastView.fileId)
        }
    }
    suspend fun updateLastViewById(fileId: Int) {
        database.fileMetadataDao().updateLastViewTimeById(fileId, System.currentTimeMillis())
    }

    suspend fun updateLastViewTime(fileMetadata: FileMetadataEntity) {
        database.fileMetadataDao().updateLastViewTime(fileMetadata.filePath, fileMetadata.lastViewTime)
    }

    /**
     * Does nothing when no row has oldPath. The id is kept, so the bookmark and view time carry
     * over to the new path.
     */
    suspend fun updateFilePath(oldPath: String, newPath: String) {
        val id = findFileMetadata(oldPath)?.fileId
        if (id != null) {
            database.fileMetadataDao().updateFilePath(id, newPath)
        }
    }

    /**
     * Clears the old flag before setting the new one, so the chosen sortId ends up flagged.
     */
    suspend fun selectSortType(sortTypeId: Int) {
        database.fileMetadataDao().clearSortSelection()
        database.fileMetadataDao().selectSort(sortTypeId)
    }


}
