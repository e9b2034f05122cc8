/*
 * Declares the queries the reader runs on its file, last-view and sort tables, with Room supplying
 * the implementation. File rows are looked up and changed by path, except updateFilePath and the
 * last-view time update, which go by id. Lists of files and the selected sort are exposed as Flows
 * that emit again after writes to their table, while every other method blocks the calling thread.
 */
package app.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.pelveno.pdfreader.db.entity.FileMetadataEntity;
import com.pelveno.pdfreader.db.entity.LastViewEntity;
import com.pelveno.pdfreader.db.entity.SortTypeEntity;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@Dao
public interface FileMetadataDao {

    // Insert operations
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFileMetadata(@NonNull FileMetadataEntity fileMetadata);

    /**
     * Replaces any last-view row that clashes on a key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLastView(@NonNull LastViewEntity lastView);

    /**
     * Writes the whole list in a single call; an existing sortId is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSortTypes(@NonNull List<SortTypeEntity> sortTypes);

    // Query file metadata
    @Query("SELECT * FROM file_metadata_tab WHERE filePath = :filePath")
    @Nullable
    FileMetadataEntity getFileMetadata(@NonNull String filePath);

    @Query("SELECT * FROM file_metadata_tab WHERE filePath = :filePath AND isBookmarks = 1")
    @Nullable
    FileMetadataEntity getBookmarkedFile(@NonNull String filePath);

    @Query("SELECT * FROM file_metadata_tab WHERE isBookmarks = 1")
    @NonNull
    Flow<List<FileMetadataEntity>> observeBookmarkedFiles();

    @Query("SELECT * FROM file_metadata_tab WHERE lastViewTime != 0 ORDER BY lastViewTime DESC")
    @NonNull
    Flow<List<FileMetadataEntity>> getRecentlyViewedFiles();

    // Query last view
    @Query("SELECT * FROM last_view_tab WHERE filePath = :filePath")
    @Nullable
    LastViewEntity getLastView(@NonNull String filePath);

    // Update operations
    @Query("UPDATE file_metadata_tab SET isBookmarks = :newIsBookmarks WHERE filePath = :filePath")
    void updateBookmarks(@NonNull String filePath, boolean newIsBookmarks);

    /**
     * Changes file_metadata_tab only; updateLastViewTimeById writes last_view_tab.
     */
    @Query("UPDATE file_metadata_tab SET lastViewTime = :newLastViewTime WHERE filePath = :filePath")
    void updateLastViewTime(@NonNull String filePath, long newLastViewTime);

    @Query("UPDATE last_view_tab SET lastViewTime = :newLastViewTime WHERE fileId = :id")
    void updateLastViewTimeById(int id, long newLastViewTime);

    /**
     * Goes by id so the row survives a change of path.
     */
    @Query("UPDATE file_metadata_tab SET filePath = :newPath WHERE fileId = :id")
    void updateFilePath(int id, @NonNull String newPath);

    // Delete operations
    @Query("DELETE FROM file_metadata_tab WHERE filePath = :filePath")
    int deleteFileMetadata(@NonNull String filePath);

    // Sort type operations
    @Query("SELECT * FROM pdf_sort_tab WHERE isSelect = 1")
    @NonNull
    SortTypeEntity getSelectedSortType();

    /**
     * Emits again after every write to pdf_sort_tab.
     */
    @Query("SELECT * FROM pdf_sort_tab WHERE isSelect = 1")
    @NonNull
    Flow<SortTypeEntity> observeSelectedSort();

    /**
     * Call this before selectSort to keep only one option selected.
     */
    @Query("UPDATE pdf_sort_tab SET isSelect = 0")
    void clearSortSelection();

    @Query("UPDATE pdf_sort_tab SET isSelect = 1 WHERE sortId = :sortId")
    void selectSort(int sortId);

    /**
     * A result of 0 means no sort options have been stored yet.
     */
    @Query("SELECT COUNT(*) FROM pdf_sort_tab")
    int countSortTypes();
}
