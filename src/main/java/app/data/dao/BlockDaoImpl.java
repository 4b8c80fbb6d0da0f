/*
 * Implements BlockDao on Room's runtime: the constructor builds one reusable statement adapter per
 * write, and each DAO method wraps its work in a Callable that CoroutinesRoom.execute runs as a
 * suspending call, passing true for writes so they run in a transaction and false for reads. The
 * write Callables live in BlockInsertCallable, BlockDeleteCallable and BlockUpdateCallable, which
 * reach into this object's public fields; the reads and clearAll use anonymous Callables that
 * acquire a query or statement and release it in a finally block.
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

import com.galbeto.ralmenix.lib_commons.model.BlockDBInfo;
import com.galbeto.ralmenix.lib_commons.model.BlockInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class BlockDaoImpl implements BlockDao {

    /**
     * Shared with the three write Callables, which open and close transactions on it directly.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<BlockDBInfo> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<BlockDBInfo> deletionAdapter;
    public final EntityDeletionOrUpdateAdapter<BlockDBInfo> updateAdapter;
    public final SharedSQLiteStatement clearStatement;

    public BlockDaoImpl(RoomDatabase database) {
        this.database = database;
        // Binds rankTime to the first placeholder and uid to the second, matching the column order
        // in its INSERT; a null field becomes SQL NULL.
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                BlockDBInfo info = (BlockDBInfo) value;
                if (info.getRankTime() == null) {
                    statement.bindNull(1);
                } else {
                    // The Integer is unboxed and widened, so SQLite stores it as a 64-bit integer.
                    statement.bindLong(1, (long) info.getRankTime().intValue());
                }
                if (info.getUid() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, info.getUid());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE mirrors BaseDao's REPLACE conflict strategy.
                return "INSERT OR REPLACE INTO `block_user` (`rankTime`,`uid`) VALUES (?,?)";
            }
        };
        // INSERT OR IGNORE 适配器，创建后未被引用
        new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                BlockDBInfo info = (BlockDBInfo) value;
                if (info.getRankTime() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, (long) info.getRankTime().intValue());
                }

                if (info.getUid() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, info.getUid());
                }

            }

            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `block_user` (`rankTime`,`uid`) VALUES (?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                BlockDBInfo info = (BlockDBInfo) value;
                // Binds only uid, so deletion matches on uid alone; a null uid binds NULL, and
                // since uid = NULL is never true in SQL, nothing is deleted.
                if (info.getUid() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, info.getUid());
                }

            }

            @Override
            public String createQuery() {
                return "DELETE FROM `block_user` WHERE `uid` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                BlockDBInfo info = (BlockDBInfo) value;
                if (info.getRankTime() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, (long) info.getRankTime().intValue());
                }

                if (info.getUid() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, info.getUid());
                }

                // Parameters 1 and 2 carry the new values and 3 the WHERE key, both taken from
                // uid, so an update never changes a row's uid: uid "a" with rankTime 5 gives SET
                // rankTime = 5, uid = 'a' WHERE uid = 'a'.
                if (info.getUid() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, info.getUid());
                }

            }

            @Override
            public String createQuery() {
                // OR ABORT stops this statement on a constraint error and throws, which leaves the
                // surrounding transaction unmarked so it rolls back.
                return "UPDATE OR ABORT `block_user` SET `rankTime` = ?,`uid` = ? WHERE `uid` = ?";
            }
        };
        // One compiled DELETE reused across calls; each acquire must be matched by a release.
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM block_user";
            }
        };
    }

    @Override
    public Object insert(BlockDBInfo[] infos, Continuation<? super Unit> continuation) {
        // All rows go in under one transaction, so a failure stores none of them.
        return CoroutinesRoom.execute(this.database, true, new BlockInsertCallable(this, infos), continuation);
    }

    @Override
    public Object delete(BlockDBInfo info, Continuation<? super Unit> continuation) {
        // Deletes by uid only; the other fields of info are ignored.
        return CoroutinesRoom.execute(this.database, true, new BlockDeleteCallable(this, info), continuation);
    }

    @Override
    public Object update(BlockDBInfo[] infos, Continuation<? super Unit> continuation) {
        // Every element is updated within one transaction.
        return CoroutinesRoom.execute(this.database, true, new BlockUpdateCallable(this, infos), continuation);
    }

    @Override
    public Object clearAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement statement = clearStatement.acquire();
                database.beginTransaction();

                try {
                    statement.executeUpdateDelete();
                    // Reached only if the delete did not throw; otherwise endTransaction rolls
                    // back and the table is left as it was.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    // Releasing after endTransaction hands the statement back for the next
                    // clearAll.
                    clearStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object isBlocked(String id, Continuation<? super Boolean> continuation) {
        // Bound here on the calling thread, before execute; the callable releases it, so each call
        // builds a fresh query.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT block_user.uid FROM block_user WHERE uid = ?)", 1);
        if (id == null) {
            // A null id binds NULL, which matches no uid, so the answer is false.
            query.bindNull(1);
        } else {
            query.bindString(1, id);
        }

        // false: a single read needs no transaction.
        return CoroutinesRoom.execute(this.database, false, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Cursor cursor = DBUtil.query(database, query, false, null);

                Boolean result;
                try {
                    result = null;
                    // EXISTS returns one row holding 0 or 1; 1 maps to true and 0 to false, so a
                    // blocked uid gives 1 and therefore true.
                    if (cursor.moveToFirst()) {
                        Integer value;
                        if (cursor.isNull(0)) {
                            value = null;
                        } else {
                            value = cursor.getInt(0);
                        }

                        if (value != null) {
                            if (value != 0) {
                                result = true;
                            } else {
                                result = false;
                            }
                        }
                    }
                } finally {
                    // Closed and released even if reading throws, since RoomSQLiteQuery objects
                    // are pooled and reused.
                    cursor.close();
                    query.release();
                }

                return result;
            }
        }, continuation);
    }

    @Override
    public Object getBlockList(Continuation<? super List<BlockInfo>> continuation) {
        // Same SQL as the @Query on BlockDao, with no arguments to bind.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select user_info.uid,user_info.nickName,user_info.avatarUrl,\n        user_info.birthday,user_info.age,block_user.rankTime\n        from block_user inner join user_info on \n        block_user.uid = user_info.uid limit 20", 0);
        return CoroutinesRoom.execute(this.database, false, new Callable<List<BlockInfo>>() {
            @Override
            public List<BlockInfo> call() {
                Cursor cursor = DBUtil.query(database, query, false, null);

                ArrayList<BlockInfo> list;
                try {
                    // Indices are looked up by name once, before the loop; a missing column throws
                    // IllegalArgumentException.
                    int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
                    int nickNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nickName");
                    int avatarUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatarUrl");
                    int birthdayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "birthday");
                    int ageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "age");
                    int rankTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rankTime");
                    // Presized from the row count, which is at most 20 because of LIMIT.
                    list = new ArrayList<>(cursor.getCount());

                    while (cursor.moveToNext()) {
                        BlockInfo info = new BlockInfo();
                        info.setUid(cursor.getString(uidIndex));
                        info.setNickName(cursor.getString(nickNameIndex));
                        info.setAvatarUrl(cursor.getString(avatarUrlIndex));
                        info.setBirthday(cursor.getLong(birthdayIndex));
                        info.setAge(cursor.getInt(ageIndex));
                        Integer rankTime;
                        // Only rankTime is NULL-checked, so a NULL there stays null instead of
                        // becoming a number; birthday and age are read directly.
                        if (cursor.isNull(rankTimeIndex)) {
                            rankTime = null;
                        } else {
                            rankTime = cursor.getInt(rankTimeIndex);
                        }
                        info.setRankTime(rankTime);
                        list.add(info);
                    }
                } finally {
                    cursor.close();
                    query.release();
                }

                return list;
            }
        }, continuation);
    }
}
