/*
 * Stores, loads and removes UserInfo rows in the SQLite table user_info through Room. The
 * constructor builds statement adapters for insert, delete and update. Each adapter pairs a SQL
 * string with a bind method that copies the object's thirty properties into numbered placeholders,
 * in the same order the SQL lists its columns. Delete, batch update and batch insert each hand a
 * small Callable, built with this DAO and the argument, to CoroutinesRoom.execute inside a
 * transaction. The two reads bind one argument to a pooled RoomSQLiteQuery, run it outside a
 * transaction, and map each cursor row to a new UserInfo by column name, delivering the outcome
 * through the Continuation.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class UserInfoDaoImpl implements UserDao {
  /**
   * The database that every adapter and query runs against. It is public, so the call objects
   * built with this DAO can reach it directly.
   */
  public final RoomDatabase __db;

  /**
   * Writes with INSERT OR REPLACE: a new row that clashes on a unique or primary-key constraint
   * replaces the existing row instead of making the write fail.
   */
  public final EntityInsertionAdapter<UserInfo> __insertionAdapterOfUserInfo;

  /**
   * Deletes by uid alone. Every other property of the passed object is ignored when choosing the
   * row.
   */
  public final EntityDeletionOrUpdateAdapter<UserInfo> __deletionAdapterOfUserInfo;

  /**
   * Rewrites all thirty columns of the row whose uid equals the uid held by the passed object.
   */
  public final EntityDeletionOrUpdateAdapter<UserInfo> __updateAdapterOfUserInfo;

  /**
   * Builds each adapter once per DAO instance, so every later write reuses the same SQL text and
   * bind logic rather than assembling them per call.
   */
  public UserInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserInfo = new EntityInsertionAdapter<UserInfo>(__db) {
      @Override
      public String createQuery() {
        // The thirty column names and thirty placeholders must stay in the same order as the bind
        // positions below. Adding or moving a column means changing the list, the placeholders and
        // bind together; otherwise values land in the wrong column, or bind refers to a position
        // the statement lacks.
        return "INSERT OR REPLACE INTO `user_info` (`education`,`interests`,`intro`,`introVideo`,`phone`,`profession`,`purpose`,`status`,`token`,`vipId`,`vipLevel`,`yXToken`,`language`,`followStatus`,`rate`,`avatarSource`,`uid`,`nickName`,`birthday`,`age`,`avatarUrl`,`specFollowStatus`,`isVip`,`gender`,`country`,`state`,`city`,`utype`,`sysLanguage`,`isOnline`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Positions are 1-based and follow the column list, so position 1 is education, 16 is
      // avatarSource and 17 is uid. Each string property is tested first because bindString
      // rejects null; a null property is stored as SQL NULL instead.
      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfo value) {
        if (value.getEducation() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEducation());
        }
        if (value.getInterests() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getInterests());
        }
        if (value.getIntro() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIntro());
        }
        if (value.getIntroVideo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIntroVideo());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhone());
        }
        if (value.getProfession() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProfession());
        }
        if (value.getPurpose() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPurpose());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStatus());
        }
        if (value.getToken() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getToken());
        }
        if (value.getVipId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVipId());
        }
        if (value.getVipLevel() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVipLevel());
        }
        if (value.getYXToken() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getYXToken());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLanguage());
        }
        if (value.getFollowStatus() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFollowStatus());
        }
        if (value.getRate() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRate());
        }
        // avatarSource, birthday and age are bound with bindLong and no null check, so the row
        // always holds a number in these three columns.
        stmt.bindLong(16, value.getAvatarSource());
        // uid is bound like any other column here; the delete and update adapters later match rows
        // on this value.
        if (value.getUid() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUid());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getNickName());
        }
        // birthday is bound as a long, and the reads below restore it with getLong, so the full
        // 64-bit value round-trips.
        stmt.bindLong(19, value.getBirthday());
        stmt.bindLong(20, value.getAge());
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getAvatarUrl());
        }
        if (value.getSpecFollowStatus() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getSpecFollowStatus());
        }
        // isVip is passed to bindString, so this flag is stored as text, and the reads get it back
        // with getString rather than as a number.
        if (value.isVip() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.isVip());
        }
        if (value.getGender() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getGender());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCountry());
        }
        if (value.getState() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getState());
        }
        if (value.getCity() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getCity());
        }
        if (value.getUtype() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getUtype());
        }
        if (value.getSysLanguage() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getSysLanguage());
        }
        // isOnline is also stored as text; position 30 is the last placeholder, matching the
        // thirty listed columns.
        if (value.isOnline() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.isOnline());
        }
      }
    };
    // The OR IGNORE insertion adapter is built but never kept.
    new EntityInsertionAdapter<UserInfo>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE leaves an existing row that clashes on a constraint untouched and drops the
        // new row without an error, unlike the OR REPLACE statement above.
        return "INSERT OR IGNORE INTO `user_info` (`education`,`interests`,`intro`,`introVideo`,`phone`,`profession`,`purpose`,`status`,`token`,`vipId`,`vipLevel`,`yXToken`,`language`,`followStatus`,`rate`,`avatarSource`,`uid`,`nickName`,`birthday`,`age`,`avatarUrl`,`specFollowStatus`,`isVip`,`gender`,`country`,`state`,`city`,`utype`,`sysLanguage`,`isOnline`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds the same thirty positions in the same order as the OR REPLACE adapter, because both
      // statements share one column list.
      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfo value) {
        if (value.getEducation() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEducation());
        }
        if (value.getInterests() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getInterests());
        }
        if (value.getIntro() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIntro());
        }
        if (value.getIntroVideo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIntroVideo());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhone());
        }
        if (value.getProfession() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProfession());
        }
        if (value.getPurpose() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPurpose());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStatus());
        }
        if (value.getToken() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getToken());
        }
        if (value.getVipId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVipId());
        }
        if (value.getVipLevel() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVipLevel());
        }
        if (value.getYXToken() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getYXToken());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLanguage());
        }
        if (value.getFollowStatus() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFollowStatus());
        }
        if (value.getRate() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRate());
        }
        // Same unconditional numeric bind as in the OR REPLACE adapter; positions 16, 19 and 20
        // hold avatarSource, birthday and age.
        stmt.bindLong(16, value.getAvatarSource());
        if (value.getUid() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUid());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getNickName());
        }
        stmt.bindLong(19, value.getBirthday());
        stmt.bindLong(20, value.getAge());
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getAvatarUrl());
        }
        if (value.getSpecFollowStatus() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getSpecFollowStatus());
        }
        if (value.isVip() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.isVip());
        }
        if (value.getGender() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getGender());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCountry());
        }
        if (value.getState() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getState());
        }
        if (value.getCity() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getCity());
        }
        if (value.getUtype() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getUtype());
        }
        if (value.getSysLanguage() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getSysLanguage());
        }
        if (value.isOnline() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.isOnline());
        }
      }
    };
    // Adapter for removing rows. Only the uid of the passed object reaches the statement.
    this.__deletionAdapterOfUserInfo = new EntityDeletionOrUpdateAdapter<UserInfo>(__db) {
      @Override
      public String createQuery() {
        // The single placeholder means only the uid decides which row is removed.
        return "DELETE FROM `user_info` WHERE `uid` = ?";
      }

      // A null uid binds SQL NULL. Because NULL = NULL is never true in SQL, the statement then
      // removes no row.
      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfo value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
      }
    };
    // Adapter for rewriting a stored row in place from a UserInfo.
    this.__updateAdapterOfUserInfo = new EntityDeletionOrUpdateAdapter<UserInfo>(__db) {
      @Override
      public String createQuery() {
        // Thirty SET placeholders are followed by a thirty-first in the WHERE clause. uid is both
        // written at 17 and matched at 31, so the row is found by the object's current uid and
        // keeps that uid. OR ABORT makes a constraint clash stop this statement, undo its changes
        // and raise an error.
        return "UPDATE OR ABORT `user_info` SET `education` = ?,`interests` = ?,`intro` = ?,`introVideo` = ?,`phone` = ?,`profession` = ?,`purpose` = ?,`status` = ?,`token` = ?,`vipId` = ?,`vipLevel` = ?,`yXToken` = ?,`language` = ?,`followStatus` = ?,`rate` = ?,`avatarSource` = ?,`uid` = ?,`nickName` = ?,`birthday` = ?,`age` = ?,`avatarUrl` = ?,`specFollowStatus` = ?,`isVip` = ?,`gender` = ?,`country` = ?,`state` = ?,`city` = ?,`utype` = ?,`sysLanguage` = ?,`isOnline` = ? WHERE `uid` = ?";
      }

      // Positions 1 to 30 bind exactly as in the insertion adapters. Only the extra WHERE argument
      // at position 31 is new.
      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfo value) {
        if (value.getEducation() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEducation());
        }
        if (value.getInterests() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getInterests());
        }
        if (value.getIntro() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIntro());
        }
        if (value.getIntroVideo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIntroVideo());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhone());
        }
        if (value.getProfession() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProfession());
        }
        if (value.getPurpose() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPurpose());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStatus());
        }
        if (value.getToken() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getToken());
        }
        if (value.getVipId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVipId());
        }
        if (value.getVipLevel() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVipLevel());
        }
        if (value.getYXToken() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getYXToken());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLanguage());
        }
        if (value.getFollowStatus() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFollowStatus());
        }
        if (value.getRate() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRate());
        }
        // avatarSource is bound as a number without a null check, as in the insertion adapters.
        stmt.bindLong(16, value.getAvatarSource());
        if (value.getUid() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUid());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getNickName());
        }
        stmt.bindLong(19, value.getBirthday());
        stmt.bindLong(20, value.getAge());
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getAvatarUrl());
        }
        if (value.getSpecFollowStatus() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getSpecFollowStatus());
        }
        if (value.isVip() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.isVip());
        }
        if (value.getGender() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getGender());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCountry());
        }
        if (value.getState() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getState());
        }
        if (value.getCity() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getCity());
        }
        if (value.getUtype() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getUtype());
        }
        if (value.getSysLanguage() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getSysLanguage());
        }
        if (value.isOnline() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.isOnline());
        }
        // Binds uid a second time, now for the WHERE clause. A null uid matches no row, so the
        // update then changes nothing.
        if (value.getUid() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getUid());
        }
      }
    };
  }

  /**
   * The `true` flag makes Room run the call inside a transaction. The return value is either the
   * finished result or the coroutine suspension marker.
   */
  @Override
  public Object delete(final UserInfo user, final Continuation continuation) {
    // The call object receives this DAO and the user, so it can reach the public adapters and the
    // database field.
    return CoroutinesRoom.execute(__db, true, new UserDeleteCall(this, user), continuation);
  }

  /**
   * The whole array goes through one call object inside one transaction. If that call throws, for
   * example on an OR ABORT clash, none of the array's updates are committed.
   */
  @Override
  public Object update(final UserInfo[] user, final Continuation continuation) {
    // true asks Room to wrap the call in a transaction, as for delete and insert.
    return CoroutinesRoom.execute(__db, true, new UserUpdateBatchCall(this, user), continuation);
  }

  @Override
  public Object insert(final UserInfo[] user, final Continuation continuation) {
    // The work runs inside one transaction, so the batch either commits as a whole or not at all.
    return CoroutinesRoom.execute(__db, true, new UserInsertBatchCall(this, user), continuation);
  }

  /**
   * Yields at most one user: the first row whose uid matches, or null when no row does.
   */
  @Override
  public Object getUserByUid(final String uid, final Continuation<? super UserInfo> continuation) {
    // select * returns whatever columns the table holds. For that reason each column index is
    // looked up by name below rather than assumed from position.
    final String _sql = "select * from user_info where uid = ?";
    // acquire takes a pooled query object sized for one argument. It is handed back by release in
    // the finally block, so this statement may be run only once.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uid binds SQL NULL, and uid = NULL matches nothing, so the lookup yields null rather
    // than an error.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // false runs the read outside a transaction. The Callable is the work CoroutinesRoom executes
    // off the caller's thread.
    return CoroutinesRoom.execute(__db, false, new Callable<UserInfo>() {
      @Override
      public UserInfo call() throws Exception {
        // false keeps the live cursor instead of copying it, and null supplies no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow fails at once if the table lacks a column, so a mismatch between
          // schema and mapping surfaces before any row is read.
          final int _cursorIndexOfEducation = CursorUtil.getColumnIndexOrThrow(_cursor, "education");
          final int _cursorIndexOfInterests = CursorUtil.getColumnIndexOrThrow(_cursor, "interests");
          final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "intro");
          final int _cursorIndexOfIntroVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "introVideo");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfProfession = CursorUtil.getColumnIndexOrThrow(_cursor, "profession");
          final int _cursorIndexOfPurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "purpose");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfVipId = CursorUtil.getColumnIndexOrThrow(_cursor, "vipId");
          final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLevel");
          final int _cursorIndexOfYXToken = CursorUtil.getColumnIndexOrThrow(_cursor, "yXToken");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfFollowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "followStatus");
          final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
          final int _cursorIndexOfAvatarSource = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSource");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
          final int _cursorIndexOfSpecFollowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "specFollowStatus");
          final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfUtype = CursorUtil.getColumnIndexOrThrow(_cursor, "utype");
          final int _cursorIndexOfSysLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "sysLanguage");
          final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
          final UserInfo _result;
          // Only the first row is mapped. Any further rows with the same uid are ignored.
          if(_cursor.moveToFirst()) {
            _result = new UserInfo();
            _result.setEducation(_cursor.getString(_cursorIndexOfEducation));
            _result.setInterests(_cursor.getString(_cursorIndexOfInterests));
            _result.setIntro(_cursor.getString(_cursorIndexOfIntro));
            _result.setIntroVideo(_cursor.getString(_cursorIndexOfIntroVideo));
            _result.setPhone(_cursor.getString(_cursorIndexOfPhone));
            _result.setProfession(_cursor.getString(_cursorIndexOfProfession));
            _result.setPurpose(_cursor.getString(_cursorIndexOfPurpose));
            _result.setStatus(_cursor.getString(_cursorIndexOfStatus));
            _result.setToken(_cursor.getString(_cursorIndexOfToken));
            _result.setVipId(_cursor.getString(_cursorIndexOfVipId));
            _result.setVipLevel(_cursor.getString(_cursorIndexOfVipLevel));
            _result.setYXToken(_cursor.getString(_cursorIndexOfYXToken));
            _result.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
            _result.setFollowStatus(_cursor.getString(_cursorIndexOfFollowStatus));
            _result.setRate(_cursor.getString(_cursorIndexOfRate));
            // avatarSource and age are read with getInt and birthday with getLong, mirroring the
            // bindLong calls in the writers.
            _result.setAvatarSource(_cursor.getInt(_cursorIndexOfAvatarSource));
            _result.setUid(_cursor.getString(_cursorIndexOfUid));
            _result.setNickName(_cursor.getString(_cursorIndexOfNickName));
            _result.setBirthday(_cursor.getLong(_cursorIndexOfBirthday));
            _result.setAge(_cursor.getInt(_cursorIndexOfAge));
            _result.setAvatarUrl(_cursor.getString(_cursorIndexOfAvatarUrl));
            _result.setSpecFollowStatus(_cursor.getString(_cursorIndexOfSpecFollowStatus));
            _result.setIsVip(_cursor.getString(_cursorIndexOfIsVip));
            _result.setGender(_cursor.getString(_cursorIndexOfGender));
            _result.setCountry(_cursor.getString(_cursorIndexOfCountry));
            _result.setState(_cursor.getString(_cursorIndexOfState));
            _result.setCity(_cursor.getString(_cursorIndexOfCity));
            _result.setUtype(_cursor.getString(_cursorIndexOfUtype));
            _result.setSysLanguage(_cursor.getString(_cursorIndexOfSysLanguage));
            _result.setIsOnline(_cursor.getString(_cursorIndexOfIsOnline));
          } else {
            // No matching row gives null, which the caller must handle.
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled statement run even when mapping throws, so
          // neither is left open.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Yields up to limit rows in whatever order SQLite returns them, since the query has no ORDER
   * BY.
   */
  @Override
  public Object getUsers(final int limit, final Continuation<? super List<UserInfo>> continuation) {
    final String _sql = "select * from user_info limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // limit is bound as a number. A limit of 0 gives an empty list, and a negative limit removes
    // the cap in SQLite, so every row is returned.
    _statement.bindLong(_argIndex, limit);
    // Like the single lookup, this read runs outside a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<UserInfo>>() {
      @Override
      public List<UserInfo> call() throws Exception {
        // Same cursor call as the single lookup: no copy of the cursor and no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEducation = CursorUtil.getColumnIndexOrThrow(_cursor, "education");
          final int _cursorIndexOfInterests = CursorUtil.getColumnIndexOrThrow(_cursor, "interests");
          final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "intro");
          final int _cursorIndexOfIntroVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "introVideo");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfProfession = CursorUtil.getColumnIndexOrThrow(_cursor, "profession");
          final int _cursorIndexOfPurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "purpose");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfVipId = CursorUtil.getColumnIndexOrThrow(_cursor, "vipId");
          final int _cursorIndexOfVipLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "vipLevel");
          final int _cursorIndexOfYXToken = CursorUtil.getColumnIndexOrThrow(_cursor, "yXToken");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfFollowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "followStatus");
          final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
          final int _cursorIndexOfAvatarSource = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarSource");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
          final int _cursorIndexOfSpecFollowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "specFollowStatus");
          final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfUtype = CursorUtil.getColumnIndexOrThrow(_cursor, "utype");
          final int _cursorIndexOfSysLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "sysLanguage");
          final int _cursorIndexOfIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnline");
          // Sizing the list from getCount avoids regrowth. For example, limit 5 on a table of 3
          // rows gives getCount 3 and a list of capacity 3.
          final List<UserInfo> _result = new ArrayList<UserInfo>(_cursor.getCount());
          // The cursor starts before the first row. moveToNext moves to the first row on its first
          // call and returns false after the last row, ending the loop.
          while(_cursor.moveToNext()) {
            final UserInfo _item;
            _item = new UserInfo();
            _item.setEducation(_cursor.getString(_cursorIndexOfEducation));
            _item.setInterests(_cursor.getString(_cursorIndexOfInterests));
            _item.setIntro(_cursor.getString(_cursorIndexOfIntro));
            _item.setIntroVideo(_cursor.getString(_cursorIndexOfIntroVideo));
            _item.setPhone(_cursor.getString(_cursorIndexOfPhone));
            _item.setProfession(_cursor.getString(_cursorIndexOfProfession));
            _item.setPurpose(_cursor.getString(_cursorIndexOfPurpose));
            _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
            _item.setToken(_cursor.getString(_cursorIndexOfToken));
            _item.setVipId(_cursor.getString(_cursorIndexOfVipId));
            _item.setVipLevel(_cursor.getString(_cursorIndexOfVipLevel));
            _item.setYXToken(_cursor.getString(_cursorIndexOfYXToken));
            _item.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
            _item.setFollowStatus(_cursor.getString(_cursorIndexOfFollowStatus));
            _item.setRate(_cursor.getString(_cursorIndexOfRate));
            _item.setAvatarSource(_cursor.getInt(_cursorIndexOfAvatarSource));
            _item.setUid(_cursor.getString(_cursorIndexOfUid));
            _item.setNickName(_cursor.getString(_cursorIndexOfNickName));
            _item.setBirthday(_cursor.getLong(_cursorIndexOfBirthday));
            _item.setAge(_cursor.getInt(_cursorIndexOfAge));
            _item.setAvatarUrl(_cursor.getString(_cursorIndexOfAvatarUrl));
            _item.setSpecFollowStatus(_cursor.getString(_cursorIndexOfSpecFollowStatus));
            _item.setIsVip(_cursor.getString(_cursorIndexOfIsVip));
            _item.setGender(_cursor.getString(_cursorIndexOfGender));
            _item.setCountry(_cursor.getString(_cursorIndexOfCountry));
            _item.setState(_cursor.getString(_cursorIndexOfState));
            _item.setCity(_cursor.getString(_cursorIndexOfCity));
            _item.setUtype(_cursor.getString(_cursorIndexOfUtype));
            _item.setSysLanguage(_cursor.getString(_cursorIndexOfSysLanguage));
            _item.setIsOnline(_cursor.getString(_cursorIndexOfIsOnline));
            _result.add(_item);
          }
          // An empty table or a zero limit gives an empty list, never null.
          return _result;
        } finally {
          // Same cleanup as the single lookup: the cursor closes and the pooled statement returns
          // even if a row fails to map.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
