/*
 * Implements the follow-relationship DAO over the Room database: each suspend method hands a
 * Callable to CoroutinesRoom.execute, which runs it away from the calling coroutine and passes the
 * result back through the continuation. Writes (insert, update, delete, clearAll) use adapters or
 * a shared statement built once in the constructor. Each write runs between beginTransaction and
 * endTransaction, so a batch that throws is rolled back as a whole. The insert, update and delete
 * bodies live in separate Callable classes that reach these public fields directly. The two reads
 * join follow_user to user_info and map each row into a FollowInfo, differing only in which
 * relationship values they accept.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galbeto.ralmenix.lib_commons.model.FollowDBInfo;
import com.galbeto.ralmenix.lib_commons.model.FollowInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FollowDaoImpl implements FollowDao {
  // Database used by every query here and by FollowDeleteCall, FollowInsertBatchCall and
  // FollowUpdateBatchCall, which open their transactions on it.
  public final RoomDatabase __db;

  // Used by FollowInsertBatchCall; INSERT OR REPLACE removes a row that clashes on a unique or key
  // column and writes the new one, so re-inserting an existing uid overwrites it instead of
  // failing.
  public final EntityInsertionAdapter<FollowDBInfo> __insertionAdapterOfFollowDBInfo;

  // Used by FollowDeleteCall; only uid is bound, so the other fields of the passed object play no
  // part in which row is removed.
  public final EntityDeletionOrUpdateAdapter<FollowDBInfo> __deletionAdapterOfFollowDBInfo;

  // Used by FollowUpdateBatchCall; the row is found by the object's uid and all three columns are
  // rewritten.
  public final EntityDeletionOrUpdateAdapter<FollowDBInfo> __updateAdapterOfFollowDBInfo;

  // One compiled DELETE that clearAll borrows with acquire and must hand back with release, so
  // later calls can reuse it.
  public final SharedSQLiteStatement __preparedStmtOfClearAll;

  public FollowDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFollowDBInfo = new EntityInsertionAdapter<FollowDBInfo>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 3 follow the column order, and bind below must fill them in that same
        // order.
        return "INSERT OR REPLACE INTO `follow_user` (`relationship`,`rankTime`,`uid`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FollowDBInfo value) {
        // Each nullable getter is bound as SQL NULL instead of being unboxed, so a null field is
        // stored as NULL rather than throwing.
        if (value.getRelationship() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRelationship());
        }

        if (value.getRankTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getRankTime());
        }

        if (value.getUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUid());
        }
      }
    };
    // Insert-or-ignore adapter; created but never kept
    new EntityInsertionAdapter<FollowDBInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `follow_user` (`relationship`,`rankTime`,`uid`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FollowDBInfo value) {
        if (value.getRelationship() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRelationship());
        }

        if (value.getRankTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getRankTime());
        }

        if (value.getUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUid());
        }
      }
    };
    this.__deletionAdapterOfFollowDBInfo = new EntityDeletionOrUpdateAdapter<FollowDBInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `follow_user` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FollowDBInfo value) {
        // A null uid makes the WHERE compare against NULL, which is never true, so nothing is
        // deleted.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
      }
    };
    this.__updateAdapterOfFollowDBInfo = new EntityDeletionOrUpdateAdapter<FollowDBInfo>(__db) {
      @Override
      public String createQuery() {
        // uid is bound twice from the same getter, once as a SET value and once in WHERE, so an
        // update keeps the uid it matched and can't move a row to a new uid. OR ABORT makes a
        // constraint failure throw, and the surrounding transaction then rolls back the whole
        // batch.
        return "UPDATE OR ABORT `follow_user` SET `relationship` = ?,`rankTime` = ?,`uid` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FollowDBInfo value) {
        if (value.getRelationship() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRelationship());
        }

        if (value.getRankTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getRankTime());
        }

        if (value.getUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUid());
        }

        // Fills the WHERE placeholder; with a null uid the comparison is never true and the update
        // touches no row.
        if (value.getUid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUid());
        }
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every follow_user row is removed, while user_info is left as it is.
        final String _query = "DELETE FROM follow_user";
        return _query;
      }
    };
  }

  @Override
  public Object delete(final FollowDBInfo user, Continuation<? super Unit> $c) {
    // true selects Room's transaction dispatcher; the returned Object is either the result or
    // Kotlin's suspension marker.
    return CoroutinesRoom.execute(__db, true, new FollowDeleteCall(this, user), $c);
  }

  @Override
  public Object update(final FollowDBInfo[] user, Continuation<? super Unit> $c) {
    // FollowUpdateBatchCall updates the whole array inside one transaction; an empty array opens
    // and commits a transaction with no statements.
    return CoroutinesRoom.execute(__db, true, new FollowUpdateBatchCall(this, user), $c);
  }

  @Override
  public Object getFollowers(Continuation<? super List<? extends FollowInfo>> $c) {
    // Accepts relationship '<>' or '<-'; getFollowing takes '<>' and '->', so a '<>' row shows up
    // in both lists. The inner join drops follow rows with no matching user_info row, and LIMIT
    // caps the list at 20. With no ORDER BY, the query fixes neither which 20 rows return nor
    // their order. Only user_info.uid is selected, so the column name uid below is unambiguous.
    final String _sql = "select user_info.uid,user_info.utype,user_info.nickName,user_info.avatarUrl,\n    user_info.gender,user_info.birthday,user_info.age,user_info.isOnline,\n    user_info.country,user_info.state,user_info.city,user_info.sysLanguage,\n    follow_user.rankTime,follow_user.relationship from follow_user inner join user_info on \n        follow_user.uid = user_info.uid where relationship in ('<>','<-') limit 20";
    // Zero bind arguments; this pooled query object is released in the finally block after the
    // cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false: a plain read that is not wrapped in a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<FollowInfo>>() {
      @Override
      public List<FollowInfo> call() throws Exception {
        // No cursor copy is made and no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name once before the loop; a column missing from the result
          // throws here instead of yielding misread data.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfUtype = CursorUtil.getColumnIndexOrThrow(_cursor, "utype");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfSysLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "sysLanguage");
          final int _cursorIndexOfRankTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rankTime");
          final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
          // getCount sizes the list up front, at most 20 given the LIMIT; an empty result yields
          // an empty list rather than null.
          final List<FollowInfo> _result = new ArrayList<FollowInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FollowInfo _item;
            _item = new FollowInfo();
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpUtype;
            _tmpUtype = _cursor.getString(_cursorIndexOfUtype);
            _item.setUtype(_tmpUtype);
            final String _tmpNickName;
            _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
            _item.setNickName(_tmpNickName);
            final String _tmpAvatarUrl;
            _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            _item.setAvatarUrl(_tmpAvatarUrl);
            final String _tmpGender;
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
            _item.setGender(_tmpGender);
            // birthday and age are read as primitives with no isNull check, so a NULL in either
            // column can't be told apart from a stored number, unlike rankTime below.
            final long _tmpBirthday;
            _tmpBirthday = _cursor.getLong(_cursorIndexOfBirthday);
            _item.setBirthday(_tmpBirthday);
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            _item.setAge(_tmpAge);
            final String _tmpIsOnline;
            _tmpIsOnline = _cursor.getString(_cursorIndexOfIsOnline);
            _item.setIsOnline(_tmpIsOnline);
            final String _tmpCountry;
            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            _item.setCountry(_tmpCountry);
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _item.setState(_tmpState);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            _item.setCity(_tmpCity);
            final String _tmpSysLanguage;
            _tmpSysLanguage = _cursor.getString(_cursorIndexOfSysLanguage);
            _item.setSysLanguage(_tmpSysLanguage);
            final Integer _tmpRankTime;
            // rankTime keeps NULL as null by checking isNull first; a stored value is read with
            // getInt into an Integer.
            if (_cursor.isNull(_cursorIndexOfRankTime)) {
              _tmpRankTime = null;
            } else {
              _tmpRankTime = _cursor.getInt(_cursorIndexOfRankTime);
            }
            _item.setRankTime(_tmpRankTime);
            final String _tmpRelationship;
            _tmpRelationship = _cursor.getString(_cursorIndexOfRelationship);
            _item.setRelationship(_tmpRelationship);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the statement is released, and both happen even when
          // mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $c);
  }

  @Override
  public Object insert(final FollowDBInfo[] user, Continuation<? super Unit> $c) {
    // FollowInsertBatchCall writes the whole array in one transaction, so if any row throws, none
    // of the batch is kept.
    return CoroutinesRoom.execute(__db, true, new FollowInsertBatchCall(this, user), $c);
  }

  @Override
  public Object getFollowing(Continuation<? super List<? extends FollowInfo>> $c) {
    // Same query and mapping as getFollowers except the relationship filter, which takes '<>' and
    // '->'. A change to the column list or the row mapping has to be made in both methods.
    final String _sql = "select user_info.uid,user_info.utype,user_info.nickName,user_info.avatarUrl,\n    user_info.gender,user_info.birthday,user_info.age,user_info.isOnline,\n    user_info.country,user_info.state,user_info.city,user_info.sysLanguage,\n    follow_user.rankTime,follow_user.relationship from follow_user inner join user_info on \n        follow_user.uid = user_info.uid where relationship in ('<>','->') limit 20";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<FollowInfo>>() {
      @Override
      public List<FollowInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfUtype = CursorUtil.getColumnIndexOrThrow(_cursor, "utype");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfSysLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "sysLanguage");
          final int _cursorIndexOfRankTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rankTime");
          final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
          final List<FollowInfo> _result = new ArrayList<FollowInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FollowInfo _item;
            _item = new FollowInfo();
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpUtype;
            _tmpUtype = _cursor.getString(_cursorIndexOfUtype);
            _item.setUtype(_tmpUtype);
            final String _tmpNickName;
            _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
            _item.setNickName(_tmpNickName);
            final String _tmpAvatarUrl;
            _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            _item.setAvatarUrl(_tmpAvatarUrl);
            final String _tmpGender;
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
            _item.setGender(_tmpGender);
            final long _tmpBirthday;
            _tmpBirthday = _cursor.getLong(_cursorIndexOfBirthday);
            _item.setBirthday(_tmpBirthday);
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            _item.setAge(_tmpAge);
            final String _tmpIsOnline;
            _tmpIsOnline = _cursor.getString(_cursorIndexOfIsOnline);
            _item.setIsOnline(_tmpIsOnline);
            final String _tmpCountry;
            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            _item.setCountry(_tmpCountry);
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _item.setState(_tmpState);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            _item.setCity(_tmpCity);
            final String _tmpSysLanguage;
            _tmpSysLanguage = _cursor.getString(_cursorIndexOfSysLanguage);
            _item.setSysLanguage(_tmpSysLanguage);
            final Integer _tmpRankTime;
            if (_cursor.isNull(_cursorIndexOfRankTime)) {
              _tmpRankTime = null;
            } else {
              _tmpRankTime = _cursor.getInt(_cursorIndexOfRankTime);
            }
            _item.setRankTime(_tmpRankTime);
            final String _tmpRelationship;
            _tmpRelationship = _cursor.getString(_cursorIndexOfRelationship);
            _item.setRelationship(_tmpRelationship);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $c);
  }

  @Override
  public Object clearAll(Continuation<? super Unit> $c) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is taken before the transaction starts and released in finally
        // after endTransaction, so it goes back even when the delete throws; the row count from
        // executeUpdateDelete is discarded.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          // Without this mark, endTransaction rolls back, which is what happens if
          // executeUpdateDelete throws.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearAll.release(_stmt);
        }
      }
    }, $c);
  }
}
