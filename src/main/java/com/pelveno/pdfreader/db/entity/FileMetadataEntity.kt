/*
 * Row for one known file, looked up by filePath; a lastViewTime of 0 means no recorded view.
 */
package com.pelveno.pdfreader.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "file_metadata_tab")
data class FileMetadataEntity(
    val filePath: String,
    var lastViewTime: Long,
    val fileType: Int,
    val isBookmarks: Boolean,
) {
    /**
     * Left at 0 so Room assigns the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var fileId: Int = 0
}
