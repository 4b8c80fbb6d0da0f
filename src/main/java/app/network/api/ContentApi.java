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

import t.o_2;

import v.r_2;

import z.j0.m_2;

// 内容相关接口：首页推荐、用户列表与搜索、招呼语、照片墙、动态点击上报
public interface ContentApi {

    // 获取推荐照片墙列表
    @m_2("reco/photo_wall")
    @z.j0.e
    Object getPhotoWall(@z.j0.c_2("page") int page, @z.j0.c_2("page_size") int pageSize, @z.j0.c_2("from") String from,
            @z.j0.c_2("cou") String cou, @z.j0.c_2("ste") String ste, @z.j0.c_2("city") String city,
            @z.j0.c_2("purpose") String purpose, @z.j0.c_2("gender") String gender, @z.j0.c_2("interests") String interests,
            @z.j0.c_2("req_type") String reqType, t.r.d<? super BaseRequestEntity<ArrayList<UserInfo>>> $completion);

    // 标记在线
    @m_2("user_controller/mark_online")
    @z.j0.e
    Object markOnline(@z.j0.c_2("duration") int duration, @z.j0.c_2("client_cate") int clientCate, t.r.d<? super BaseRequestEntity<Void>> $completion);

    // 获取内容详情
    @m_2("content/detail")
    @z.j0.e
    Object getContentDetail(@z.j0.c_2("item_id") String itemId, t.r.d<? super BaseRequestEntity<ContentData>> $completion);

    // 获取作者内容列表
    @m_2("content/list")
    @z.j0.e
    Object getContentList(@z.j0.c_2("author_id") String authorId, @z.j0.c_2("visibility") int visibility,
            @z.j0.c_2("page") int page, @z.j0.c_2("page_size") int pageSize,
            t.r.d<? super BaseRequestEntity<ContentDataList>> $completion);

    // 获取内容价格列表
    @m_2("content/price_list")
    @z.j0.e
    Object getPriceList(@z.j0.c_2("source_type") String sourceType, t.r.d<? super BaseRequestEntity<ContentPrices>> $completion);

    // 设置资源可见性与价格
    @m_2("content/set_resource_visibility")
    @z.j0.e
    Object setResourceVisibility(@z.j0.c_2("item_id") String itemId, @z.j0.c_2("visibility") int visibility, @z.j0.c_2("price") String price, t.r.d<? super BaseRequestEntity<Object>> $completion);

    // 删除资源
    @m_2("content/del_resource")
    @z.j0.e
    Object deleteResource(@z.j0.c_2("item_id") String itemId, @z.j0.c_2("token") String token, t.r.d<? super BaseRequestEntity<Void>> $completion);

    // 会话记录
    @m_2("action/session_record")
    @z.j0.e
    Object getSessionRecord(@z.j0.c_2("target_uid") String targetUid, t.r.d<? super BaseRequestEntity<FreeMsgResult>> $completion);

    // 上报用户行为
    @m_2("action/analyse")
    @z.j0.e
    Object analyseAction(@z.j0.c_2("target_uid") String targetUid, @z.j0.c_2("action") String action,
            @z.j0.c_2("action_type") String actionType, @z.j0.c_2("duration") long duration,
            t.r.d<? super o_2> $completion);

    // 模拟来电
    @m_2("action/fake_call")
    @z.j0.e
    Object fakeCall(@z.j0.c_2("from") String from, @z.j0.c_2("to") String to, @z.j0.c_2("url") String url, t.r.d<? super BaseRequestEntity<Void>> $completion);

    // 触发来电
    @m_2("action/provoke_call")
    Object provokeCall(@z.j0.a r_2 body, t.r.d<? super BaseRequestEntity<Void>> $completion);

    // 搜索用户
    @m_2("search/query")
    @z.j0.e
    Object searchUsers(@z.j0.c_2("target_uid") String targetUid, t.r.d<? super BaseRequestEntity<List<UserInfo>>> $completion);

    // 点击用户
    @m_2("action/click")
    @z.j0.e
    Object clickUser(@z.j0.c_2("target_uid") String targetUid, t.r.d<? super BaseRequestEntity<Void>> $completion);

    // 关注作者
    @m_2("action/follow")
    @z.j0.e
    Object followAuthor(@z.j0.c_2("author_id") String authorId, t.r.d<? super BaseRequestEntity<String>> $completion);

    // 取消关注作者
    @m_2("action/un_follow")
    @z.j0.e
    Object unfollowAuthor(@z.j0.c_2("author_id") String authorId, t.r.d<? super BaseRequestEntity<String>> $completion);

    // 获取招呼语（按性别）
    @m_2("reco/greeting")
    @z.j0.e
    Object getGreeting(@z.j0.c_2("gender") String gender, t.r.d<? super BaseRequestEntity<GreetingData>> $completion);
}
