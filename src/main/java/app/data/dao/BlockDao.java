/*
 * Room queries for the block_user table; writes come from BaseDao.
 */
package app.data.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.galbeto.ralmenix.lib_commons.model.BlockDBInfo;
import com.galbeto.ralmenix.lib_commons.model.BlockInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * 拉黑用户数据库访问对象接口
 */
@Dao
public interface BlockDao extends BaseDao<BlockDBInfo> {

    @Query("DELETE FROM block_user")
    Object clearAll(Continuation<? super Unit> continuation);

    /**
     * Inner join: a blocked uid with no user_info row is left out, and without ORDER BY which 20
     * rows come back is not fixed.
     */
    @Query("select user_info.uid,user_info.nickName,user_info.avatarUrl,\n" +
            "        user_info.birthday,user_info.age,block_user.rankTime\n" +
            "        from block_user inner join user_info on \n" +
            "        block_user.uid = user_info.uid limit 20")
    Object getBlockList(Continuation<? super List<BlockInfo>> continuation);

    /**
     * EXISTS yields 1 or 0, which Room maps to true or false.
     */
    @Query("SELECT EXISTS(SELECT block_user.uid FROM block_user WHERE uid = :id)")
    Object isBlocked(String id, Continuation<? super Boolean> continuation);
}
