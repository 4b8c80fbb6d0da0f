package app.network.api

import com.galbeto.ralmenix.lib_commons.model.ContentData
import com.galbeto.ralmenix.lib_commons.model.ContentDataList
import com.galbeto.ralmenix.lib_commons.model.ContentPrices
import com.galbeto.ralmenix.lib_commons.model.FreeMsgResult
import com.galbeto.ralmenix.lib_commons.model.GreetingData
import com.galbeto.ralmenix.lib_commons.model.UserInfo
import com.ixnobex.library.base.entity.BaseRequestEntity

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

// 内容相关接口：首页推荐、用户列表与搜索、招呼语、照片墙、动态点击上报
interface ContentApi {

    // 获取推荐照片墙列表
    @POST("reco/photo_wall")
    @FormUrlEncoded
    suspend fun getPhotoWall(@Field("page") page: Int, @Field("page_size") pageSize: Int, @Field("from") from: String,
            @Field("cou") cou: String, @Field("ste") ste: String, @Field("city") city: String,
            @Field("purpose") purpose: String, @Field("gender") gender: String, @Field("interests") interests: String,
            @Field("req_type") reqType: String): BaseRequestEntity<ArrayList<UserInfo>>

    // 标记在线
    @POST("user_controller/mark_online")
    @FormUrlEncoded
    suspend fun markOnline(@Field("duration") duration: Int, @Field("client_cate") clientCate: Int): BaseRequestEntity<Void>

    // 获取内容详情
    @POST("content/detail")
    @FormUrlEncoded
    suspend fun getContentDetail(@Field("item_id") itemId: String): BaseRequestEntity<ContentData>

    // 获取作者内容列表
    @POST("content/list")
    @FormUrlEncoded
    suspend fun getContentList(@Field("author_id") authorId: String, @Field("visibility") visibility: Int,
            @Field("page") page: Int, @Field("page_size") pageSize: Int): BaseRequestEntity<ContentDataList>

    // 获取内容价格列表
    @POST("content/price_list")
    @FormUrlEncoded
    suspend fun getPriceList(@Field("source_type") sourceType: String): BaseRequestEntity<ContentPrices>

    // 设置资源可见性与价格
    @POST("content/set_resource_visibility")
    @FormUrlEncoded
    suspend fun setResourceVisibility(@Field("item_id") itemId: String, @Field("visibility") visibility: Int, @Field("price") price: String): BaseRequestEntity<Any>

    // 删除资源
    @POST("content/del_resource")
    @FormUrlEncoded
    suspend fun deleteResource(@Field("item_id") itemId: String, @Field("token") token: String): BaseRequestEntity<Void>

    // 会话记录
    @POST("action/session_record")
    @FormUrlEncoded
    suspend fun getSessionRecord(@Field("target_uid") targetUid: String): BaseRequestEntity<FreeMsgResult>

    // 上报用户行为
    @POST("action/analyse")
    @FormUrlEncoded
    suspend fun analyseAction(@Field("target_uid") targetUid: String, @Field("action") action: String,
            @Field("action_type") actionType: String, @Field("duration") duration: Long)

    // 模拟来电
    @POST("action/fake_call")
    @FormUrlEncoded
    suspend fun fakeCall(@Field("from") from: String, @Field("to") to: String, @Field("url") url: String): BaseRequestEntity<Void>

    // 触发来电
    @POST("action/provoke_call")
    suspend fun provokeCall(@Body body: RequestBody): BaseRequestEntity<Void>

    // 搜索用户
    @POST("search/query")
    @FormUrlEncoded
    suspend fun searchUsers(@Field("target_uid") targetUid: String): BaseRequestEntity<List<UserInfo>>

    // 点击用户
    @POST("action/click")
    @FormUrlEncoded
    suspend fun clickUser(@Field("target_uid") targetUid: String): BaseRequestEntity<Void>

    // 关注作者
    @POST("action/follow")
    @FormUrlEncoded
    suspend fun followAuthor(@Field("author_id") authorId: String): BaseRequestEntity<String>

    // 取消关注作者
    @POST("action/un_follow")
    @FormUrlEncoded
    suspend fun unfollowAuthor(@Field("author_id") authorId: String): BaseRequestEntity<String>

    // 获取招呼语（按性别）
    @POST("reco/greeting")
    @FormUrlEncoded
    suspend fun getGreeting(@Field("gender") gender: String): BaseRequestEntity<GreetingData>
}
