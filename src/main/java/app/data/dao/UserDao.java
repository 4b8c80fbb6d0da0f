/*
 * Room DAO for user_info that adds two suspend queries to what it inherits from BaseDao: the first
 * size rows with no ORDER BY, and the row whose uid matches.
 */
package app.data.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import java.util.List;

import kotlin.coroutines.Continuation;

@Dao
public interface UserDao extends BaseDao<UserInfo> {

    @Query("select * from user_info limit :size")
    Object getUsers(int size, Continuation<? super List<UserInfo>> continuation);

    @Query("select * from user_info where uid = :uid")
    Object getUserByUid(String uid, Continuation<? super UserInfo> continuation);
}
