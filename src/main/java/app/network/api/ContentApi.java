package app.network.api;

import com.galbeto.ralmenix.lib_commons.model.ContentData;
import com.galbeto.ralmenix.lib_commons.model.ContentDataList;
import com.galbeto.ralmenix.lib_commons.model.ContentPrices;
import com.galbeto.ralmenix.lib_commons.model.FreeMsgResult;
import com.galbeto.ralmenix.lib_commons.model.GreetingData;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;
import com.ixnobex.library.base.entity.BaseRequestEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

// 内容相关接口：首页推荐、用户列表与搜索、招呼语、照片墙、动态点击上报
public interface ContentApi {

    // 获取推荐照片墙列表
    @POST("reco/photo_wall")
    @FormUrlEncoded
    Object getPhotoWall(@Field("page") int page, @Field("page_size") int pageSize, @Field("from") String from,
            @Field("cou") String cou, @Field("ste") String ste, @Field("city") String city,
            @Field("purpose") String purpose, @Field("gender") String gender, @Field("interests") String interests,
            @Field("req_type") String reqType, Continuation<? super BaseRequestEntity<ArrayList<UserInfo>>> $completion);

    // 标记在线
    @POST("user_controller/mark_online")
    @FormUrlEncoded
    Object markOnline(@Field("duration") int duration, @Field("client_cate") int clientCate, Continuation<? super BaseRequestEntity<Void>> $completion);

    // 获取内容详情
    @POST("content/detail")
    @FormUrlEncoded
    Object getContentDetail(@Field("item_id") String itemId, Continuation<? super BaseRequestEntity<ContentData>> $completion);

    // 获取作者内容列表
    @POST("content/list")
    @FormUrlEncoded
    Object getContentList(@Field("author_id") String authorId, @Field("visibility") int visibility,
            @Field("page") int page, @Field("page_size") int pageSize,
            Continuation<? super BaseRequestEntity<ContentDataList>> $completion);

    // 获取内容价格列表
    @POST("content/price_list")
    @FormUrlEncoded
    Object getPriceList(@Field("source_type") String sourceType, Continuation<? super BaseRequestEntity<ContentPrices>> $completion);

    // 设置资源可见性与价格
    @POST("content/set_resource_visibility")
    @FormUrlEncoded
    Object setResourceVisibility(@Field("item_id") String itemId, @Field("visibility") int visibility, @Field("price") String price, Continuation<? super BaseRequestEntity<Object>> $completion);

    // 删除资源
    @POST("content/del_resource")
    @FormUrlEncoded
    Object deleteResource(@Field("item_id") String itemId, @Field("token") String token, Continuation<? super BaseRequestEntity<Void>> $completion);

    // 会话记录
    @POST("action/session_record")
    @FormUrlEncoded
    Object getSessionRecord(@Field("target_uid") String targetUid, Continuation<? super BaseRequestEntity<FreeMsgResult>> $completion);

    // 上报用户行为
    @POST("action/analyse")
    @FormUrlEncoded
    Object analyseAction(@Field("target_uid") String targetUid, @Field("action") String action,
            @Field("action_type") String actionType, @Field("duration") long duration,
            Continuation<? super Unit> $completion);

    // 模拟来电
    @POST("action/fake_call")
    @FormUrlEncoded
    Object fakeCall(@Field("from") String from, @Field("to") String to, @Field("url") String url, Continuation<? super BaseRequestEntity<Void>> $completion);

    // 触发来电
    @POST("action/provoke_call")
    Object provokeCall(@Body RequestBody body, Continuation<? super BaseRequestEntity<Void>> $completion);

    // 搜索用户
    @POST("search/query")
    @FormUrlEncoded
    Object searchUsers(@Field("target_uid") String targetUid, Continuation<? super BaseRequestEntity<List<UserInfo>>> $completion);

    // 点击用户
    @POST("action/click")
    @FormUrlEncoded
    Object clickUser(@Field("target_uid") String targetUid, Continuation<? super BaseRequestEntity<Void>> $completion);

    // 关注作者
    @POST("action/follow")
    @FormUrlEncoded
    Object followAuthor(@Field("author_id") String authorId, Continuation<? super BaseRequestEntity<String>> $completion);

    // 取消关注作者
    @POST("action/un_follow")
    @FormUrlEncoded
    Object unfollowAuthor(@Field("author_id") String authorId, Continuation<? super BaseRequestEntity<String>> $completion);

    // 获取招呼语（按性别）
    @POST("reco/greeting")
    @FormUrlEncoded
    Object getGreeting(@Field("gender") String gender, Continuation<? super BaseRequestEntity<GreetingData>> $completion);
}
