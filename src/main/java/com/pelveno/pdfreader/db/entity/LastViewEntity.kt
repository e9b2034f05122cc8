/*
 * One row per viewed path, holding its most recent view time in epoch milliseconds, apart from
 * file_metadata_tab.
 */
package com.pelveno.pdfreader.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "last_view_tab")
data class LastViewEntity(
    val filePath: String,
    var lastViewTime: Long,
) {
    @PrimaryKey(autoGenerate = true)
    var fileId: Int = 0
}
