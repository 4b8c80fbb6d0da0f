package app.network.api

import com.ixnobex.library.base.entity.BaseRequestEntity

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

// 通话监控接口：上报通话开始/结束
interface CallMonitorApi {

    // 记录通话开始
    @POST("monitor/c_start")
    @FormUrlEncoded
    suspend fun reportCallStart(@Field("channel_id") channelId: String, @Field("caller_id") callerId: String,
            @Field("callee_id") calleeId: String, @Field("call_type") callType: String,
            @Field("biz_type") bizType: Int): BaseRequestEntity<Void>

    // 记录通话结束
    @POST("monitor/c_end")
    @FormUrlEncoded
    suspend fun reportCallEnd(@Field("channel_id") channelId: String, @Field("caller_id") callerId: String,
            @Field("callee_id") calleeId: String, @Field("call_type") callType: String,
            @Field("duration") duration: Int, @Field("biz_type") bizType: Int): BaseRequestEntity<Void>
}
