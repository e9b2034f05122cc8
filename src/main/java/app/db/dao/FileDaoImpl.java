/*
 * Stores and reads the PDF reader's file records in three SQLite tables through Room: per-file
 * metadata, last-view entries, and the sort options with their selected flag. The constructor
 * compiles insert adapters and reusable update statements once, and each method borrows one of
 * these statements or builds a query, binds its arguments, runs it, and frees its resources.
 * Blocking methods first assert that they are not inside a suspending transaction and wrap every
 * write in its own transaction. The three Flow methods re-run their query whenever Room reports a
 * change to the named table. Booleans are stored as 1 or 0 and read back as "not 0".
 */
package app.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelveno.pdfreader.db.entity.FileMetadataEntity;
import com.pelveno.pdfreader.db.entity.LastViewEntity;
import com.pelveno.pdfreader.db.entity.SortTypeEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings("unchecked")
public final class FileDaoImpl implements FileMetadataDao {
  /**
   * Database that owns every statement below; all reads, writes, transactions and Flow
   * invalidation go through it.
   */
  public final RoomDatabase __db;

  /**
   * Insert adapters, one per entity type, each holding an INSERT OR REPLACE statement and a bind
   * method that copies an entity's fields into its placeholders.
   */
  public final EntityInsertionAdapter<FileMetadataEntity> __insertionAdapterOfFileMetadataEntity;

  public final EntityInsertionAdapter<SortTypeEntity> __insertionAdapterOfSortTypeEntity;

  public final EntityInsertionAdapter<LastViewEntity> __insertionAdapterOfLastViewEntity;

  /**
   * Shared statements, one per fixed UPDATE or DELETE; acquire hands a method the compiled
   * statement and release gives it back, so the SQL is compiled once rather than on every call.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteFileMetadata;

  public final SharedSQLiteStatement __preparedStmtOfUpdateLastViewTime;

  public final SharedSQLiteStatement __preparedStmtOfUpdateBookmarks;

  public final SharedSQLiteStatement __preparedStmtOfUpdateFilePath;

  public final SharedSQLiteStatement __preparedStmtOfSelectSort;

  public final SharedSQLiteStatement __preparedStmtOfClearSortSelection;

  public final SharedSQLiteStatement __preparedStmtOfUpdateLastViewTimeById;

  public FileDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFileMetadataEntity = new EntityInsertionAdapter<FileMetadataEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The fifth placeholder is wrapped in nullif, so an entity whose fileId is still 0 inserts
        // NULL for the key instead of 0. OR REPLACE deletes a row that clashes on a unique key
        // before inserting the new one.
        return "INSERT OR REPLACE INTO `file_metadata_tab` (`filePath`,`lastViewTime`,`fileType`,`isBookmarks`,`fileId`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FileMetadataEntity entity) {
        // A null path is bound as SQL NULL, because bindString does not take null.
        if (entity.getFilePath() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getFilePath());
        }
        statement.bindLong(2, entity.getLastViewTime());
        statement.bindLong(3, entity.getFileType());
        // The boolean is stored as 1 or 0, and the readers below map any non-zero value back to
        // true.
        final int _tmp = entity.isBookmarks() ? 1 : 0;
        statement.bindLong(4, _tmp);
        // Binding 0 here becomes NULL through the nullif in the query above; for example, fileId 7
        // stays 7.
        statement.bindLong(5, entity.getFileId());
      }
    };
    this.__insertionAdapterOfSortTypeEntity = new EntityInsertionAdapter<SortTypeEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No nullif here, so sortId is written exactly as given; inserting a list that repeats an
        // id keeps the last entity's isSelect.
        return "INSERT OR REPLACE INTO `pdf_sort_tab` (`sortId`,`isSelect`) VALUES (?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SortTypeEntity entity) {
        statement.bindLong(1, entity.getSortId());
        final int _tmp = entity.isSelect() ? 1 : 0;
        statement.bindLong(2, _tmp);
      }
    };
    this.__insertionAdapterOfLastViewEntity = new EntityInsertionAdapter<LastViewEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same NULL-for-0 handling of fileId as the metadata insert, but for the last-view table,
        // which is separate from file_metadata_tab.
        return "INSERT OR REPLACE INTO `last_view_tab` (`filePath`,`lastViewTime`,`fileId`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LastViewEntity entity) {
        if (entity.getFilePath() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getFilePath());
        }
        statement.bindLong(2, entity.getLastViewTime());
        statement.bindLong(3, entity.getFileId());
      }
    };
    // Removes every metadata row with this path; last_view_tab is not touched.
    this.__preparedStmtOfDeleteFileMetadata = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM file_metadata_tab WHERE filePath = ?";
        return _query;
      }
    };
    // Keyed by path and writes only file_metadata_tab; updateLastViewTimeById updates the other
    // table.
    this.__preparedStmtOfUpdateLastViewTime = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE file_metadata_tab SET lastViewTime = ? WHERE filePath = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBookmarks = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE file_metadata_tab SET isBookmarks = ? WHERE filePath = ?";
        return _query;
      }
    };
    // Keyed by fileId, so the row keeps its id, bookmark flag and view time when the path it
    // refers to changes.
    this.__preparedStmtOfUpdateFilePath = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE file_metadata_tab SET filePath = ? WHERE fileId = ?";
        return _query;
      }
    };
    // Sets one option to selected without clearing the others; clearSortSelection has to run first
    // for a single option to end up selected.
    this.__preparedStmtOfSelectSort = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE pdf_sort_tab SET isSelect = 1 WHERE sortId = ?";
        return _query;
      }
    };
    // Has no WHERE clause and so resets the flag on every sort row.
    this.__preparedStmtOfClearSortSelection = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE pdf_sort_tab SET isSelect = 0";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastViewTimeById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE last_view_tab SET lastViewTime = ? WHERE fileId = ?";
        return _query;
      }
    };
  }

  /**
   * Runs inside a transaction; if the insert throws, setTransactionSuccessful is skipped and
   * endTransaction rolls the write back.
   */
  @Override
  public void insertLastView(final LastViewEntity lastView) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLastViewEntity.insert(lastView);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteFileMetadata(final String filePath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFileMetadata.acquire();
    int _argIndex = 1;
    if (filePath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, filePath);
    }
    // The outer finally gives the shared statement back even when the transaction throws;
    // otherwise later calls could not reuse it.
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteFileMetadata.release(_stmt);
    }
  }

  @Override
  public void insertSortTypes(final List<SortTypeEntity> sortTypes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSortTypeEntity.insert(sortTypes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertFileMetadata(final FileMetadataEntity fileMetadata) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFileMetadataEntity.insert(fileMetadata);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLastViewTimeById(final int id, final long newLastViewTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastViewTimeById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, newLastViewTime);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateLastViewTimeById.release(_stmt);
    }
  }

  @Override
  public void updateFilePath(final int id, final String newPath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFilePath.acquire();
    int _argIndex = 1;
    if (newPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newPath);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateFilePath.release(_stmt);
    }
  }

  @Override
  public void selectSort(final int sortId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSelectSort.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sortId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSelectSort.release(_stmt);
    }
  }

  @Override
  public void clearSortSelection() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearSortSelection.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearSortSelection.release(_stmt);
    }
  }

  @Override
  public int countSortTypes() {
    final String _sql = "SELECT COUNT(*) FROM pdf_sort_tab";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The query runs on the calling thread with no cancellation signal; the cursor and the pooled
    // query are both freed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @Nullable
  public SortTypeEntity getSelectedSortType() {
    final String _sql = "SELECT * FROM pdf_sort_tab WHERE isSelect = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so their order in the table does not matter; a missing column
      // throws instead of reading the wrong slot.
      final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(_cursor, "sortId");
      final int _cursorIndexOfIsSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelect");
      final SortTypeEntity _result;
      if (_cursor.moveToFirst()) {
        final int _tmpSortId;
        _tmpSortId = _cursor.getInt(_cursorIndexOfSortId);
        final boolean _tmpIsSelect;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelect);
        _tmpIsSelect = _tmp != 0;
        _result = new SortTypeEntity(_tmpSortId,_tmpIsSelect);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @NonNull
  public Flow<SortTypeEntity> observeSelectedSort() {
    final String _sql = "SELECT * FROM pdf_sort_tab WHERE isSelect = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable reuses the one query object on every emission, so it cannot be released after
    // each run.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"pdf_sort_tab"}, new Callable<SortTypeEntity>() {
      @Override
      @NonNull
      public SortTypeEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(_cursor, "sortId");
          final int _cursorIndexOfIsSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelect");
          final SortTypeEntity _result;
          if (_cursor.moveToFirst()) {
            final int _tmpSortId;
            _tmpSortId = _cursor.getInt(_cursorIndexOfSortId);
            final boolean _tmpIsSelect;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSelect);
            _tmpIsSelect = _tmp != 0;
            _result = new SortTypeEntity(_tmpSortId,_tmpIsSelect);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the query only when the callable is garbage collected, since it is reused for the
      // whole life of the Flow.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  @Nullable
  public LastViewEntity getLastView(final String filePath) {
    final String _sql = "SELECT * FROM last_view_tab WHERE filePath = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (filePath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filePath);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfLastViewTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastViewTime");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final LastViewEntity _result;
      if (_cursor.moveToFirst()) {
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final long _tmpLastViewTime;
        _tmpLastViewTime = _cursor.getLong(_cursorIndexOfLastViewTime);
        // The constructor takes only path and time, so the stored fileId is copied on afterwards
        // through the setter.
        _result = new LastViewEntity(_tmpFilePath,_tmpLastViewTime);
        _result.setFileId(_cursor.getInt(_cursorIndexOfFileId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @Nullable
  public FileMetadataEntity getFileMetadata(final String filePath) {
    final String _sql = "SELECT * FROM file_metadata_tab WHERE filePath = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (filePath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filePath);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfLastViewTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastViewTime");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfIsBookmarks = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarks");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final FileMetadataEntity _result;
      if (_cursor.moveToFirst()) {
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final long _tmpLastViewTime;
        _tmpLastViewTime = _cursor.getLong(_cursorIndexOfLastViewTime);
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        final boolean _tmpIsBookmarks;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsBookmarks);
        // Any non-zero stored value reads back as true, for example 1 gives true and 0 gives
        // false.
        _tmpIsBookmarks = _tmp != 0;
        _result = new FileMetadataEntity(_tmpFilePath,_tmpLastViewTime,_tmpFileType,_tmpIsBookmarks);
        _result.setFileId(_cursor.getInt(_cursorIndexOfFileId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @Nullable
  public FileMetadataEntity getBookmarkedFile(final String filePath) {
    final String _sql = "SELECT * FROM file_metadata_tab WHERE filePath = ? AND isBookmarks = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (filePath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filePath);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfLastViewTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastViewTime");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfIsBookmarks = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarks");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final FileMetadataEntity _result;
      if (_cursor.moveToFirst()) {
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final long _tmpLastViewTime;
        _tmpLastViewTime = _cursor.getLong(_cursorIndexOfLastViewTime);
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        final boolean _tmpIsBookmarks;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsBookmarks);
        _tmpIsBookmarks = _tmp != 0;
        _result = new FileMetadataEntity(_tmpFilePath,_tmpLastViewTime,_tmpFileType,_tmpIsBookmarks);
        _result.setFileId(_cursor.getInt(_cursorIndexOfFileId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @NonNull
  public Flow<List<FileMetadataEntity>> observeBookmarkedFiles() {
    final String _sql = "SELECT * FROM file_metadata_tab WHERE isBookmarks = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"file_metadata_tab"}, new Callable<List<FileMetadataEntity>>() {
      @Override
      @NonNull
      public List<FileMetadataEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
          final int _cursorIndexOfLastViewTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastViewTime");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
          final int _cursorIndexOfIsBookmarks = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarks");
          final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
          // Sized from the row count up front so the list does not have to grow while the rows are
          // copied in.
          final List<FileMetadataEntity> _result = new ArrayList<FileMetadataEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FileMetadataEntity _item;
            final String _tmpFilePath;
            if (_cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            }
            final long _tmpLastViewTime;
            _tmpLastViewTime = _cursor.getLong(_cursorIndexOfLastViewTime);
            final int _tmpFileType;
            _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
            final boolean _tmpIsBookmarks;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBookmarks);
            _tmpIsBookmarks = _tmp != 0;
            _item = new FileMetadataEntity(_tmpFilePath,_tmpLastViewTime,_tmpFileType,_tmpIsBookmarks);
            _item.setFileId(_cursor.getInt(_cursorIndexOfFileId));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  @NonNull
  public Flow<List<FileMetadataEntity>> getRecentlyViewedFiles() {
    final String _sql = "SELECT * FROM file_metadata_tab WHERE lastViewTime != 0 ORDER BY lastViewTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"file_metadata_tab"}, new Callable<List<FileMetadataEntity>>() {
      @Override
      @NonNull
      public List<FileMetadataEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
          final int _cursorIndexOfLastViewTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastViewTime");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
          final int _cursorIndexOfIsBookmarks = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarks");
          final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
          final List<FileMetadataEntity> _result = new ArrayList<FileMetadataEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FileMetadataEntity _item;
            final String _tmpFilePath;
            if (_cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            }
            final long _tmpLastViewTime;
            _tmpLastViewTime = _cursor.getLong(_cursorIndexOfLastViewTime);
            final int _tmpFileType;
            _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
            final boolean _tmpIsBookmarks;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBookmarks);
            _tmpIsBookmarks = _tmp != 0;
            _item = new FileMetadataEntity(_tmpFilePath,_tmpLastViewTime,_tmpFileType,_tmpIsBookmarks);
            _item.setFileId(_cursor.getInt(_cursorIndexOfFileId));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void updateLastViewTime(final String filePath, final long newLastViewTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastViewTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, newLastViewTime);
    _argIndex = 2;
    if (filePath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, filePath);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateLastViewTime.release(_stmt);
    }
  }

  @Override
  public void updateBookmarks(final String filePath, final boolean newIsBookmarks) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBookmarks.acquire();
    int _argIndex = 1;
    final int _tmp = newIsBookmarks ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (filePath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, filePath);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateBookmarks.release(_stmt);
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
