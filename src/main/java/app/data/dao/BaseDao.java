/*
 * Shared Room write operations as Kotlin suspend functions, seen from Java as taking a
 * Continuation and returning Object.
 */
package app.data.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * 基础数据库访问对象接口
 */
public interface BaseDao<T> {

    /**
     * REPLACE swaps out a row clashing on a unique key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insert(T[] infos, Continuation<? super Unit> continuation);

    @Delete
    Object delete(T info, Continuation<? super Unit> continuation);

    @Update
    Object update(T[] infos, Continuation<? super Unit> continuation);
}
