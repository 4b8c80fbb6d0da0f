/*
 * Room queries for the follow_user table joined with user_info; writes come from BaseDao.
 */
package app.data.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.galbeto.ralmenix.lib_commons.model.FollowDBInfo;
import com.galbeto.ralmenix.lib_commons.model.FollowInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * 用户关注关系数据库访问对象接口
 */
@Dao
public abstract interface FollowDao extends BaseDao<FollowDBInfo> {

    @Query("DELETE FROM follow_user")
    public abstract Object clearAll(Continuation<? super Unit> continuation);

    /**
     * Returns rows whose relationship is '<>' or '<-'; result columns are matched to FollowInfo
     * fields by name, so renaming a column needs the field renamed too.
     */
    @Query("select user_info.uid,user_info.utype,user_info.nickName,user_info.avatarUrl,\n    user_info.gender,user_info.birthday,user_info.age,user_info.isOnline,\n    user_info.country,user_info.state,user_info.city,user_info.sysLanguage,\n    follow_user.rankTime,follow_user.relationship from follow_user inner join user_info on \n        follow_user.uid = user_info.uid where relationship in ('<>','<-') limit 20")
    public abstract Object getFollowers(Continuation<? super List<? extends FollowInfo>> continuation);

    /**
     * Differs from getFollowers only in '->' replacing '<-', so a '<>' row appears in both lists;
     * the inner join drops uids without user_info, and LIMIT 20 has no ORDER BY.
     */
    @Query("select user_info.uid,user_info.utype,user_info.nickName,user_info.avatarUrl,\n    user_info.gender,user_info.birthday,user_info.age,user_info.isOnline,\n    user_info.country,user_info.state,user_info.city,user_info.sysLanguage,\n    follow_user.rankTime,follow_user.relationship from follow_user inner join user_info on \n        follow_user.uid = user_info.uid where relationship in ('<>','->') limit 20")
    public abstract Object getFollowing(Continuation<? super List<? extends FollowInfo>> continuation);
}
