/*
 * Declares the Room database over the three entity tables and hands out one shared instance. It is
 * built with the application object as context, so PdfApplication.instance must be set before the
 * first call.
 */
package com.pelveno.pdfreader.db.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.pelveno.pdfreader.db.entity.FileMetadataEntity
import com.pelveno.pdfreader.db.entity.LastViewEntity
import com.pelveno.pdfreader.db.entity.SortTypeEntity
import com.pelveno.pdfreader.ui.base.PdfApplication
import app.db.dao.FileMetadataDao

@Database(entities = [FileMetadataEntity::class, SortTypeEntity::class, LastViewEntity::class], version = 3, exportSchema = false)
abstract class FileMetadataDataBase : RoomDatabase() {

    abstract fun fileMetadataDao(): FileMetadataDao

    companion object {
        @Volatile
        private var INSTANCE: FileMetadataDataBase? = null
        const val DATABASE_NAME = "file_metadata_db"

        fun getOrCreateDatabase(): FileMetadataDataBase {
            return INSTANCE ?: synchronized(this) {
                val instance = Room.databaseBuilder(
                    PdfApplication.instance,
                    FileMetadataDataBase::class.java,
                    DATABASE_NAME
                ).fallbackToDestructiveMigration().build()
                INSTANCE = instance
                instance
            }
        }
    }

}
