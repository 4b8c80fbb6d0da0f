package app.network.api;

import com.ixnobex.library.base.entity.BaseRequestEntity;

import z.j0.m_2;

// 通话监控接口：上报通话开始/结束
public interface CallMonitorApi {

    // 记录通话开始
    @m_2("monitor/c_start")
    @z.j0.e
    Object reportCallStart(@z.j0.c_2("channel_id") String channelId, @z.j0.c_2("caller_id") String callerId,
            @z.j0.c_2("callee_id") String calleeId, @z.j0.c_2("call_type") String callType,
            @z.j0.c_2("biz_type") int bizType, t.r.d<? super BaseRequestEntity<Void>> $completion);

    // 记录通话结束
    @m_2("monitor/c_end")
    @z.j0.e
    Object reportCallEnd(@z.j0.c_2("channel_id") String channelId, @z.j0.c_2("caller_id") String callerId,
            @z.j0.c_2("callee_id") String calleeId, @z.j0.c_2("call_type") String callType,
            @z.j0.c_2("duration") int duration, @z.j0.c_2("biz_type") int bizType,
            t.r.d<? super BaseRequestEntity<Void>> $completion);
}
