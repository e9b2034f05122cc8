/*
 * Implements the Room database with three tables at schema version 3. createOpenHelper supplies
 * Room's open helper with a delegate that creates, drops and validates the tables and forwards
 * lifecycle events to the registered callbacks. createInvalidationTracker lists the same three
 * tables so that observers hear about writes. fileMetadataDao lazily creates one DAO instance that
 * is shared by all callers. clearAllTables empties every table in one transaction and then
 * compacts the file.
 */
package com.pelveno.pdfreader.db.database;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.db.dao.FileDaoImpl;
import app.db.dao.FileMetadataDao;

/**
 * The Room implementation of FileMetadataDataBase, in the form Room's compiler gives it (Room.databaseBuilder
 * looks this class up by name). The tables follow the three entities; version 3 as declared.
 */
public final class FileMetadataDataBase_Impl extends FileMetadataDataBase {
    /**
     * volatile makes a DAO published by one thread visible to others during the unlocked first
     * check in fileMetadataDao.
     */
    private volatile FileMetadataDao _fileMetadataDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // The version passed to the delegate is compared with the version stored in the file to
        // decide whether Room must migrate. The identity hash passed after the delegate is checked
        // against the hash stored in room_master_table when an existing database is opened.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                // fileId is an AUTOINCREMENT primary key, so inserted rows get new ids and deleted
                // ids are not reused. The other columns are NOT NULL, so any insert must supply
                // them.
                db.execSQL("CREATE TABLE IF NOT EXISTS `file_metadata_tab` (`filePath` TEXT NOT NULL, `lastViewTime` INTEGER NOT NULL, `fileType` INTEGER NOT NULL, `isBookmarks` INTEGER NOT NULL, `fileId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `pdf_sort_tab` (`sortId` INTEGER NOT NULL, `isSelect` INTEGER NOT NULL, PRIMARY KEY(`sortId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `last_view_tab` (`filePath` TEXT NOT NULL, `lastViewTime` INTEGER NOT NULL, `fileId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // room_master_table holds a single row with the schema's identity hash. INSERT OR
                // REPLACE rewrites that row rather than adding a second one.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f54963a639f0071759ae66bdf765f6c')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                // These drops run only on a destructive migration. The callbacks'
                // onDestructiveMigration is called afterwards, with the tables already gone.
                db.execSQL("DROP TABLE IF EXISTS `file_metadata_tab`");
                db.execSQL("DROP TABLE IF EXISTS `pdf_sort_tab`");
                db.execSQL("DROP TABLE IF EXISTS `last_view_tab`");
                // mCallbacks is read into a local once, so the null check and the loop use the
                // same list.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                // onCreate runs only when the file is first created, after createAllTables;
                // open-time work belongs in onOpen.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // The database is stored, and invalidation tracking is set up, before the user
                // callbacks run. This lets callbacks that query through Room find a working
                // database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
                // Triggers that keep full-text tables in sync are dropped before a migration. This
                // schema has no full-text tables, so nothing is expected to match.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                // The expected columns are rebuilt from the entity definitions and compared,
                // through TableInfo.equals, with what TableInfo.read finds in the file. Any
                // difference in name, type, not-null flag or primary-key position makes the open
                // fail with both versions in the message.
                final HashMap<String, TableInfo.Column> _columnsFileMetadataTab = new HashMap<String, TableInfo.Column>(5);
                _columnsFileMetadataTab.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileMetadataTab.put("lastViewTime", new TableInfo.Column("lastViewTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileMetadataTab.put("fileType", new TableInfo.Column("fileType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileMetadataTab.put("isBookmarks", new TableInfo.Column("isBookmarks", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The primary-key position 1 marks fileId as the only key column; 0 means the
                // column is not part of the key.
                _columnsFileMetadataTab.put("fileId", new TableInfo.Column("fileId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoFileMetadataTab = new TableInfo("file_metadata_tab", _columnsFileMetadataTab, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingFileMetadataTab = TableInfo.read(db, "file_metadata_tab");
                // The tables are checked one after another, and the first mismatch is returned at
                // once, so later tables are not reported.
                if (!_infoFileMetadataTab.equals(_existingFileMetadataTab)) {
                    return new RoomOpenHelper.ValidationResult(false, "file_metadata_tab(com.pelveno.pdfreader.db.entity.FileMetadataEntity).\n"
                            + " Expected:\n" + _infoFileMetadataTab + "\n"
                            + " Found:\n" + _existingFileMetadataTab);
                }
                final HashMap<String, TableInfo.Column> _columnsPdfSortTab = new HashMap<String, TableInfo.Column>(2);
                _columnsPdfSortTab.put("sortId", new TableInfo.Column("sortId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPdfSortTab.put("isSelect", new TableInfo.Column("isSelect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoPdfSortTab = new TableInfo("pdf_sort_tab", _columnsPdfSortTab, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingPdfSortTab = TableInfo.read(db, "pdf_sort_tab");
                if (!_infoPdfSortTab.equals(_existingPdfSortTab)) {
                    return new RoomOpenHelper.ValidationResult(false, "pdf_sort_tab(com.pelveno.pdfreader.db.entity.SortTypeEntity).\n"
                            + " Expected:\n" + _infoPdfSortTab + "\n"
                            + " Found:\n" + _existingPdfSortTab);
                }
                final HashMap<String, TableInfo.Column> _columnsLastViewTab = new HashMap<String, TableInfo.Column>(3);
                _columnsLastViewTab.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLastViewTab.put("lastViewTime", new TableInfo.Column("lastViewTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLastViewTab.put("fileId", new TableInfo.Column("fileId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoLastViewTab = new TableInfo("last_view_tab", _columnsLastViewTab, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingLastViewTab = TableInfo.read(db, "last_view_tab");
                if (!_infoLastViewTab.equals(_existingLastViewTab)) {
                    return new RoomOpenHelper.ValidationResult(false, "last_view_tab(com.pelveno.pdfreader.db.entity.LastViewEntity).\n"
                            + " Expected:\n" + _infoLastViewTab + "\n"
                            + " Found:\n" + _existingLastViewTab);
                }
                // All three tables matched, so the open goes ahead.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "3f54963a639f0071759ae66bdf765f6c", "3f54963a639f0071759ae66bdf765f6c");
        // The database file name and the open callback both come from the configuration built by
        // Room's builder. The helper factory from that configuration creates the actual open
        // helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // No full-text shadow tables or database views exist, so both maps are empty. Only writes
        // to the three named tables notify observers.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "file_metadata_tab", "pdf_sort_tab", "last_view_tab");
    }

    @Override
    public void clearAllTables() {
        // The deletes run synchronously, so calling this on the main thread throws.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes share one transaction, so either every table is emptied or none
            // is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `file_metadata_tab`");
            _db.execSQL("DELETE FROM `pdf_sort_tab`");
            _db.execSQL("DELETE FROM `last_view_tab`");
            super.setTransactionSuccessful();
        } finally {
            // The transaction is ended in finally, so a failed delete rolls back and does not
            // leave the transaction open.
            super.endTransaction();
            // A full WAL checkpoint moves the pending log into the main file first, so that VACUUM
            // can shrink it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when a caller's outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Room checks that the type converters listed for the DAO were supplied before it hands
        // the DAO out.
        _typeConvertersMap.put(FileMetadataDao.class, FileDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // There are no auto-migrations, so both the spec set and the migration list are empty; any
        // upgrade depends on migrations added through the builder.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<Migration>();
    }

    @Override
    public FileMetadataDao fileMetadataDao() {
        // The fast path reads the volatile field without locking once the DAO exists.
        if (_fileMetadataDao != null) {
            return _fileMetadataDao;
        }
        // A second check inside the lock stops two threads that both saw null from creating two
        // DAOs.
        synchronized (this) {
            if (_fileMetadataDao == null) {
                _fileMetadataDao = new FileDaoImpl(this);
            }
            return _fileMetadataDao;
        }
    }
}
