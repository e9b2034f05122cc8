/*
 * Runs the four LogDao operations against log_table through Room's statement adapters and cursor
 * helpers. insert, update and delete each open a transaction and commit it only when the statement
 * finishes, so a thrown error rolls the write back; getAll reads without a transaction. The two
 * adapters are built once in the constructor and reused: each compiles its SQL from createQuery
 * and fills it in bind.
 */
package storage;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import dao.LogDao;
import entity.LogEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements LogDao over a RoomDatabase, as Room's generated code does. Writes run in their own
 * transaction; every value is bound as a parameter.
 */
@SuppressWarnings("unchecked")
public final class LogDao_Impl implements LogDao {
  /**
   * The database every statement is compiled on and every transaction is opened on.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LogEvent> __insertionAdapterOfLogEvent;

  private final EntityDeletionOrUpdateAdapter<LogEvent> __updateAdapterOfLogEvent;

  public LogDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogEvent = new EntityInsertionAdapter<LogEvent>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns the next id.
        return "INSERT OR ABORT INTO `log_table` (`id`,`log`,`status`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LogEvent entity) {
        // Bind positions 1 to 3 follow the column list id, log, status.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getJson());
        statement.bindLong(3, entity.getStatus());
      }
    };
    this.__updateAdapterOfLogEvent = new EntityDeletionOrUpdateAdapter<LogEvent>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint failure undo this statement and throw.
        return "UPDATE OR ABORT `log_table` SET `id` = ?,`log` = ?,`status` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LogEvent entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getJson());
        statement.bindLong(3, entity.getStatus());
        // The fourth parameter is the WHERE id, the same value as the first, so the row keeps its
        // id; an event whose id has no row changes nothing.
        statement.bindLong(4, entity.getId());
      }
    };
  }

  @Override
  public long insert(final LogEvent event) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned value is the SQLite rowid of the inserted row.
      final long _result = __insertionAdapterOfLogEvent.insertAndReturnId(event);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Ending without setTransactionSuccessful rolls the insert back.
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<LogEvent> events) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each event is bound and executed in turn inside the one transaction, so a failure on any
      // of them rolls back all of them.
      __updateAdapterOfLogEvent.handleMultiple(events);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LogEvent> getAll() {
    final String _sql = "SELECT * FROM log_table";
    // The statement takes zero bind arguments and goes back to Room's pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // LogEvent's json field is read from the column named log.
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "log");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<LogEvent> _result = new ArrayList<LogEvent>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new LogEvent(_cursor.getLong(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfJson), _cursor.getInt(_cursorIndexOfStatus)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(final List<Long> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM log_table WHERE id IN (");
    // Adds one placeholder per id; for example, three ids give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    for (Long _item : ids) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because the entity's columns are long, text and int, so Room needs no type converters.
    return Collections.emptyList();
  }
}
