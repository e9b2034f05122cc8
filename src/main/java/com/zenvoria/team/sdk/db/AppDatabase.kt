/*
 * Provides a lazily built, process-wide Room database named logDB that holds LogEvent rows,
 * reached through the companion's getDatabase or logEventDao.
 */
package com.zenvoria.team.sdk.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.zenvoria.team.sdk.QRSDK
import entity.LogEvent
import dao.LogDao

@Database(entities = [LogEvent::class], version = 1)
abstract class AppDatabase : RoomDatabase() {

    abstract fun getLogDao(): LogDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null
        fun getDatabase(): AppDatabase {
            // Once INSTANCE is set, this returns the cached instance without locking; otherwise it
            // builds under the companion lock, so QRSDK.appContext must already be available.
            return INSTANCE ?: synchronized(this) {
                val instance = Room.databaseBuilder(
                    QRSDK.appContext,
                    AppDatabase::class.java,
                    "logDB"
                )
                    .allowMainThreadQueries()
                    .build()
                INSTANCE = instance
                instance
            }
        }

        fun logEventDao(): LogDao {
            return getDatabase().getLogDao()
        }
    }
}
