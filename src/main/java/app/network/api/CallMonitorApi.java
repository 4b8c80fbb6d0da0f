package app.network.api;

import com.ixnobex.library.base.entity.BaseRequestEntity;

import kotlin.coroutines.Continuation;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

// 通话监控接口：上报通话开始/结束
public interface CallMonitorApi {

    // 记录通话开始
    @POST("monitor/c_start")
    @FormUrlEncoded
    Object reportCallStart(@Field("channel_id") String channelId, @Field("caller_id") String callerId,
            @Field("callee_id") String calleeId, @Field("call_type") String callType,
            @Field("biz_type") int bizType, Continuation<? super BaseRequestEntity<Void>> $completion);

    // 记录通话结束
    @POST("monitor/c_end")
    @FormUrlEncoded
    Object reportCallEnd(@Field("channel_id") String channelId, @Field("caller_id") String callerId,
            @Field("callee_id") String calleeId, @Field("call_type") String callType,
            @Field("duration") int duration, @Field("biz_type") int bizType,
            Continuation<? super BaseRequestEntity<Void>> $completion);
}
