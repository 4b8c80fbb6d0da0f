package app.network.api

import com.galbeto.ralmenix.lib_commons.model.BlockInfo
import com.galbeto.ralmenix.lib_commons.model.CashData
import com.galbeto.ralmenix.lib_commons.model.FollowInfo
import com.galbeto.ralmenix.lib_commons.model.UserData
import com.galbeto.ralmenix.lib_commons.model.UserInfo
import com.ixnobex.library.base.entity.BaseRequestEntity

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

// 用户账号相关接口：账号详情、用户主页、关注/取关、拉黑、收益兑换
interface UserApi {

    // 获取账号详情
    @POST("account/detail")
    @FormUrlEncoded
    suspend fun getAccountDetail(@Field("switch_from") switchFrom: String): BaseRequestEntity<UserData>

    // 查看指定用户主页信息
    @POST("user/home")
    @FormUrlEncoded
    suspend fun getUserHome(@Field("target_uid") targetUid: String): BaseRequestEntity<UserInfo>

    // 获取云信 accessToken
    @POST("yun_xin/access_token")
    suspend fun getYunXinAccessToken(@Body body: RequestBody): BaseRequestEntity<UserInfo>

    // 发送欢迎消息
    @POST("yun_xin/send_welcome")
    suspend fun sendWelcome(@Body body: RequestBody): BaseRequestEntity<Void>

    // 更新账号信息
    @POST("account/update")
    suspend fun updateAccount(@Body body: RequestBody): BaseRequestEntity<UserData>

    // 关注用户
    @POST("user_relation/follow")
    @FormUrlEncoded
    suspend fun followUser(@Field("target_uid") targetUid: String, @Field("is_spec") isSpec: String): BaseRequestEntity<Void>

    // 取消关注
    @POST("user_relation/unfollow")
    @FormUrlEncoded
    suspend fun unfollowUser(@Field("target_uid") targetUid: String): BaseRequestEntity<Void>

    // 取消特别关注
    @POST("user_relation/un_spec_fo")
    @FormUrlEncoded
    suspend fun cancelSpecialFollow(@Field("target_uid") targetUid: String): BaseRequestEntity<Void>

    // 获取粉丝列表
    @POST("user_relation/follower_list")
    @FormUrlEncoded
    suspend fun getFollowerList(@Field("size") num: Int, @Field("last_item") start: String): BaseRequestEntity<List<FollowInfo>>

    // 获取关注列表
    @POST("user_relation/following_list")
    @FormUrlEncoded
    suspend fun getFollowingList(@Field("size") num: Int, @Field("last_item") start: String): BaseRequestEntity<List<FollowInfo>>

    // 兑换收益
    @POST("income/specie_exchange")
    @FormUrlEncoded
    suspend fun exchangeSpecies(@Field("specie_num") specieNum: String): BaseRequestEntity<CashData>

    // 拉黑用户
    @POST("user_relation/block")
    @FormUrlEncoded
    suspend fun blockUser(@Field("target_uid") targetUid: String): BaseRequestEntity<Void>

    // 取消拉黑
    @POST("user_relation/unblock")
    @FormUrlEncoded
    suspend fun unblockUser(@Field("target_uid") targetUid: String): BaseRequestEntity<Void>

    // 黑名单列表
    @POST("user_relation/block_list")
    @FormUrlEncoded
    suspend fun getBlockList(@Field("size") limit: Int, @Field("last_item") offset: String): BaseRequestEntity<List<BlockInfo>>
}
