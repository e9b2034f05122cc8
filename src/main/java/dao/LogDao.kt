/*
 * Room queries over log_table: insert returns the new row id, and update rewrites each given
 * event's row by its id.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import entity.LogEvent

/**
 * Access to the stored tracking events (implemented by storage.LogDao_Impl).
 */
@Dao
interface LogDao {
    @Insert
    fun insert(event: LogEvent): Long

    @Query("SELECT * FROM log_table")
    fun getAll(): List<LogEvent>

    @Update
    fun update(events: List<LogEvent>)

    /**
     * Ids with no row are skipped without error.
     */
    @Query("DELETE FROM log_table WHERE id IN (:ids)")
    fun delete(ids: List<Long>)
}
