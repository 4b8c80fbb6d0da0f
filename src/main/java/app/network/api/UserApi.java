package app.network.api;

import com.galbeto.ralmenix.lib_commons.model.BlockInfo;
import com.galbeto.ralmenix.lib_commons.model.CashData;
import com.galbeto.ralmenix.lib_commons.model.FollowInfo;
import com.galbeto.ralmenix.lib_commons.model.UserData;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;
import com.ixnobex.library.base.entity.BaseRequestEntity;

import java.util.List;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

// 用户账号相关接口：账号详情、用户主页、关注/取关、拉黑、收益兑换
public interface UserApi {

    // 获取账号详情
    @POST("account/detail")
    @FormUrlEncoded
    Object getAccountDetail(@Field("switch_from") String switchFrom,
        Continuation<? super BaseRequestEntity<UserData>> $completion);

    // 查看指定用户主页信息
    @POST("user/home")
    @FormUrlEncoded
    Object getUserHome(@Field("target_uid") String targetUid, Continuation<? super BaseRequestEntity<UserInfo>> $completion);

    // 获取云信 accessToken
    @POST("yun_xin/access_token")
    Object getYunXinAccessToken(@Body RequestBody body, Continuation<? super BaseRequestEntity<UserInfo>> $completion);

    // 发送欢迎消息
    @POST("yun_xin/send_welcome")
    Object sendWelcome(@Body RequestBody body, Continuation<? super BaseRequestEntity<Void>> $completion);

    // 更新账号信息
    @POST("account/update")
    Object updateAccount(@Body RequestBody body, Continuation<? super BaseRequestEntity<UserData>> $completion);

    // 关注用户
    @POST("user_relation/follow")
    @FormUrlEncoded
    Object followUser(@Field("target_uid") String targetUid, @Field("is_spec") String isSpec, Continuation<? super BaseRequestEntity<Void>> $completion);

    // 取消关注
    @POST("user_relation/unfollow")
    @FormUrlEncoded
    Object unfollowUser(@Field("target_uid") String targetUid, Continuation<? super BaseRequestEntity<Void>> $completion);

    // 取消特别关注
    @POST("user_relation/un_spec_fo")
    @FormUrlEncoded
    Object cancelSpecialFollow(@Field("target_uid") String targetUid, Continuation<? super BaseRequestEntity<Void>> $completion);

    // 获取粉丝列表
    @POST("user_relation/follower_list")
    @FormUrlEncoded
    Object getFollowerList(@Field("size") int size, @Field("last_item") String lastItem, Continuation<? super BaseRequestEntity<List<FollowInfo>>> $completion);

    // 获取关注列表
    @POST("user_relation/following_list")
    @FormUrlEncoded
    Object getFollowingList(@Field("size") int size, @Field("last_item") String lastItem, Continuation<? super BaseRequestEntity<List<FollowInfo>>> $completion);

    // 兑换收益
    @POST("income/specie_exchange")
    @FormUrlEncoded
    Object exchangeSpecies(@Field("specie_num") String specieNum, Continuation<? super BaseRequestEntity<CashData>> $completion);

    // 拉黑用户
    @POST("user_relation/block")
    @FormUrlEncoded
    Object blockUser(@Field("target_uid") String targetUid, Continuation<? super BaseRequestEntity<Void>> $completion);

    // 取消拉黑
    @POST("user_relation/unblock")
    @FormUrlEncoded
    Object unblockUser(@Field("target_uid") String targetUid, Continuation<? super BaseRequestEntity<Void>> $completion);

    // 黑名单列表
    @POST("user_relation/block_list")
    @FormUrlEncoded
    Object getBlockList(@Field("size") int size, @Field("last_item") String lastItem, Continuation<? super BaseRequestEntity<List<BlockInfo>>> $completion);
}
