/*
 * Room database implementation backed by a single log_table with an autoincrement id, a non-null
 * text log and a non-null integer status. createOpenHelper wires a delegate into RoomOpenHelper,
 * which creates the table on first open, checks the stored schema against the expected one, and
 * runs registered callbacks on create, open and destructive migration. getLogDao builds the DAO
 * lazily once per instance. clearAllTables empties the table on a background thread and then
 * compacts the file.
 */
package com.zenvoria.team.sdk.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.LogDao;
import storage.LogDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so that the unsynchronized first check in getLogDao sees a DAO fully published by
     * another thread.
     */
    public volatile LogDao logDao;

    @Override // androidx.room.RoomDatabase
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        // The tracker watches only log_table; there are no shadow tables or views to map.
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "log_table");
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // Schema version handed to the delegate. RoomOpenHelper compares it with the stored
        // version to decide between creating, migrating or opening the database.
        final int version = 1;
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(version) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase db) {
                // This DDL must match onValidateSchema column by column, or opening the database
                // fails validation.
                db.execSQL("CREATE TABLE IF NOT EXISTS `log_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `log` TEXT NOT NULL, `status` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash that RoomOpenHelper compares against the hash passed to
                // its constructor on later opens.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7f903216d90a82c66be1b12fa22232e0')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase db) {
                // The table is dropped first, so registered callbacks are told about the
                // destructive migration only after the data is gone.
                db.execSQL("DROP TABLE IF EXISTS `log_table`");
                List mCallbacks = AppDatabase_Impl.this.mCallbacks;
                if (mCallbacks != null) {
                    Iterator callback$iterator2 = mCallbacks.iterator();
                    while (callback$iterator2.hasNext()) {
                        RoomDatabase.Callback it = (RoomDatabase.Callback) callback$iterator2.next();
                        it.onDestructiveMigration(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase db) {
                List mCallbacks = AppDatabase_Impl.this.mCallbacks;
                if (mCallbacks != null) {
                    Iterator callback$iterator2 = mCallbacks.iterator();
                    while (callback$iterator2.hasNext()) {
                        RoomDatabase.Callback it = (RoomDatabase.Callback) callback$iterator2.next();
                        it.onCreate(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase db) {
                // The database is stored and the invalidation tracker initialized before user
                // callbacks run, so callbacks that query or observe tables see a ready instance.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                List mCallbacks = AppDatabase_Impl.this.mCallbacks;
                if (mCallbacks != null) {
                    Iterator callback$iterator2 = mCallbacks.iterator();
                    while (callback$iterator2.hasNext()) {
                        RoomDatabase.Callback it = (RoomDatabase.Callback) callback$iterator2.next();
                        it.onOpen(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Runs before any migration step, so leftover full-text sync triggers cannot
                // interfere with schema changes.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // In each column, the boolean marks NOT NULL and the integer after it is the
                // primary-key position. Only id has position 1; log and status use 0.
                HashMap columns = new HashMap(3);
                columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                columns.put("log", new TableInfo.Column("log", "TEXT", true, 0, null, 1));
                columns.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                Set foreignKeys = new HashSet(0);
                HashSet indicesOrNull = new HashSet(0);
                TableInfo _infoLogTable = new TableInfo("log_table", columns, foreignKeys, indicesOrNull);
                TableInfo existingLogTable = TableInfo.read(db, "log_table");
                // A mismatch returns an invalid result carrying both the expected and the found
                // table description, and Room then refuses to open the database.
                if (!_infoLogTable.equals(existingLogTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "log_table(com.zenvoria.team.sdk.db.bean.LogBean).\n Expected:\n" + _infoLogTable + "\n Found:\n" + existingLogTable);
                }
                return new RoomOpenHelper.ValidationResult(true, (String) null);
            }
        }, "7f903216d90a82c66be1b12fa22232e0", "97a7eeea6e6cb8fd1ff5e42ac97154e6");
        // The helper is built from the caller's context and database name, with the Room callback
        // above driving creation and migration.
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        SupportSQLiteOpenHelper sQLiteOpenHelper = config.sqliteOpenHelperFactory.create(configuration);
        return sQLiteOpenHelper;
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList();
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        Map typeConvertersMap = new HashMap();
        // Room uses this map to check that any type converters the DAO needs have been supplied.
        typeConvertersMap.put(LogDao.class, LogDao_Impl.getRequiredConverters());
        return typeConvertersMap;
    }

    @Override // com.zenvoria.team.sdk.db.AppDatabase
    public LogDao getLogDao() {
        LogDao logDao;
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check inside the lock stops two threads from each creating one.
        if (this.logDao != null) {
            return this.logDao;
        }
        synchronized (this) {
            if (this.logDao == null) {
                this.logDao = new LogDao_Impl(this);
            }
            logDao = this.logDao;
        }
        return logDao;
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Deleting and vacuuming are blocking disk work, so a call from the main thread is
        // rejected.
        assertNotMainThread();
        SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            _db.execSQL("DELETE FROM `log_table`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // After the transaction ends, a full WAL checkpoint moves the logged deletes into the
            // main database file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so the step is skipped if an outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
