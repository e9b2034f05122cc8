/*
 * Sort option row keyed by a fixed sortId, with isSelect marking the current choice.
 */
package com.pelveno.pdfreader.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "pdf_sort_tab")
data class SortTypeEntity(
    @PrimaryKey val sortId: Int,
    var isSelect: Boolean
)
