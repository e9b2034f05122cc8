/*
 * Declares the Room queries over three tables: file metadata looked up by path, a last-view table,
 * and a sort-option table in which isSelect marks the chosen option. The Flow queries re-emit
 * whenever their table changes. The other calls run synchronously on the caller's thread.
 */
package com.pelveno.pdfreader.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.pelveno.pdfreader.db.entity.FileMetadataEntity
import com.pelveno.pdfreader.db.entity.LastViewEntity
import com.pelveno.pdfreader.db.entity.SortTypeEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface FileMetadataDao {

    /**
     * Emits a fresh list each time file_metadata_tab changes, so observers never need to re-query.
     */
    @Query("SELECT * FROM file_metadata_tab WHERE isBookmarks = 1")
    fun getBookmarksFileMetadataList(): Flow<List<FileMetadataEntity>>

    /**
     * Returns null when no row has this path.
     */
    @Query("SELECT * FROM file_metadata_tab WHERE filePath = :filePath")
    fun getFileMetadata(filePath: String): FileMetadataEntity?

    @Query("SELECT * FROM file_metadata_tab WHERE filePath = :filePath AND isBookmarks = 1")
    fun getBookmarksFileMetadata(filePath: String): FileMetadataEntity?

    @Query("UPDATE file_metadata_tab SET lastViewTime = :newLastViewTime WHERE filePath = :filePath")
    fun updateLastViewTimeByPath(filePath: String, newLastViewTime: Long)

    /**
     * Matches by fileId rather than by path, because the path is the value being overwritten.
     */
    @Query("UPDATE file_metadata_tab SET filePath = :newPath WHERE fileId = :id")
    fun updatePath(id: Int, newPath: String)

    /**
     * With REPLACE, a row that conflicts on a key is deleted and the new one inserted, so this
     * acts as an upsert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFileMetadata(fileMetadata: FileMetadataEntity)

    @Query("UPDATE file_metadata_tab SET isBookmarks = :newIsBookmarks WHERE filePath = :filePath")
    fun updateBookmarksByPath(filePath: String, newIsBookmarks: Boolean)

    /**
     * Returns the number of rows deleted, which is 0 when no row had this path.
     */
    @Query("DELETE FROM file_metadata_tab WHERE filePath = :filePath")
    fun deleteByFilePath(filePath: String): Int

    /**
     * A lastViewTime of 0 keeps a file out of the recent list, and the newest views come first.
     */
    @Query("SELECT * FROM file_metadata_tab WHERE lastViewTime != 0 ORDER BY lastViewTime DESC")
    fun getRecentFileMetadataList(): Flow<List<FileMetadataEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLastViewEntity(lastViewEntity: LastViewEntity)

    @Query("SELECT * FROM last_view_tab WHERE filePath = :filePath")
    fun getLastViewEntity(filePath: String): LastViewEntity?

    @Query("UPDATE last_view_tab SET lastViewTime = :newLastViewTime WHERE fileId = :id")
    fun updateLastViewLastViewEntity(id: Int, newLastViewTime: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addSortAll(sortTypeEntityList: List<SortTypeEntity>)

    @Query("SELECT COUNT(*) FROM pdf_sort_tab")
    fun getSortCount(): Int

    @Query("SELECT * FROM pdf_sort_tab WHERE isSelect = 1")
    fun getSortId(): SortTypeEntity

    @Query("SELECT * FROM pdf_sort_tab WHERE isSelect = 1")
    fun getSortIdFlow(): Flow<SortTypeEntity>

    /**
     * Only sets the flag, so call resetAllSelections first; otherwise several rows stay selected
     * and getSortId may return any of them.
     */
    @Query("UPDATE pdf_sort_tab SET isSelect = 1 WHERE sortId = :sortId")
    fun updateSort(sortId: Int)

    @Query("UPDATE pdf_sort_tab SET isSelect = 0")
    fun resetAllSelections()
}
