package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One tracking event waiting in log_table: json is the serialized event, status is 0 while stored
 * and -1 while an upload holds it.
 */
@Entity(tableName = "log_table")
data class LogEvent(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "log") val json: String,
    val status: Int = 0
)
