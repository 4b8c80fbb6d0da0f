package app.network.api;

import com.galbeto.ralmenix.lib_commons.model.BlockInfo;
import com.galbeto.ralmenix.lib_commons.model.CashData;
import com.galbeto.ralmenix.lib_commons.model.FollowInfo;
import com.galbeto.ralmenix.lib_commons.model.UserData;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;
import com.ixnobex.library.base.entity.BaseRequestEntity;

import java.util.List;

import v.c0;
import v.r_2;

import z.j0.m_2;

// 用户账号相关接口：账号详情、用户主页、关注/取关、拉黑、收益兑换
public interface UserApi {

    // 获取账号详情
    @m_2("account/detail")
    @z.j0.e
    Object getAccountDetail(@z.j0.c_2("switch_from") String switchFrom,
        t.r.d<? super BaseRequestEntity<UserData>> $completion);

    // 查看指定用户主页信息
    @m_2("user/home")
    @z.j0.e
    Object getUserHome(@z.j0.c_2("target_uid") String targetUid, t.r.d<? super BaseRequestEntity<UserInfo>> $completion);

    // 获取云信 accessToken
    @m_2("yun_xin/access_token")
    Object getYunXinAccessToken(@z.j0.a r_2 body, t.r.d<? super BaseRequestEntity<UserInfo>> $completion);

    // 发送欢迎消息
    @m_2("yun_xin/send_welcome")
    Object sendWelcome(@z.j0.a r_2 body, t.r.d<? super BaseRequestEntity<Void>> $completion);

    // 更新账号信息
    @m_2("account/update")
    Object updateAccount(@z.j0.a c0 body, t.r.d<? super BaseRequestEntity<UserData>> $completion);

    // 关注用户
    @m_2("user_relation/follow")
    @z.j0.e
    Object followUser(@z.j0.c_2("target_uid") String targetUid, @z.j0.c_2("is_spec") String isSpec, t.r.d<? super BaseRequestEntity<Void>> $completion);

    // 取消关注
    @m_2("user_relation/unfollow")
    @z.j0.e
    Object unfollowUser(@z.j0.c_2("target_uid") String targetUid, t.r.d<? super BaseRequestEntity<Void>> $completion);

    // 取消特别关注
    @m_2("user_relation/un_spec_fo")
    @z.j0.e
    Object cancelSpecialFollow(@z.j0.c_2("target_uid") String targetUid, t.r.d<? super BaseRequestEntity<Void>> $completion);

    // 获取粉丝列表
    @m_2("user_relation/follower_list")
    @z.j0.e
    Object getFollowerList(@z.j0.c_2("size") int size, @z.j0.c_2("last_item") String lastItem, t.r.d<? super BaseRequestEntity<List<FollowInfo>>> $completion);

    // 获取关注列表
    @m_2("user_relation/following_list")
    @z.j0.e
    Object getFollowingList(@z.j0.c_2("size") int size, @z.j0.c_2("last_item") String lastItem, t.r.d<? super BaseRequestEntity<List<FollowInfo>>> $completion);

    // 兑换收益
    @m_2("income/specie_exchange")
    @z.j0.e
    Object exchangeSpecies(@z.j0.c_2("specie_num") String specieNum, t.r.d<? super BaseRequestEntity<CashData>> $completion);

    // 拉黑用户
    @m_2("user_relation/block")
    @z.j0.e
    Object blockUser(@z.j0.c_2("target_uid") String targetUid, t.r.d<? super BaseRequestEntity<Void>> $completion);

    // 取消拉黑
    @m_2("user_relation/unblock")
    @z.j0.e
    Object unblockUser(@z.j0.c_2("target_uid") String targetUid, t.r.d<? super BaseRequestEntity<Void>> $completion);

    // 黑名单列表
    @m_2("user_relation/block_list")
    @z.j0.e
    Object getBlockList(@z.j0.c_2("size") int size, @z.j0.c_2("last_item") String lastItem, t.r.d<? super BaseRequestEntity<List<BlockInfo>>> $completion);
}
