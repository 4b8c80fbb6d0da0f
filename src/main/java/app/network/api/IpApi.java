package app.network.api;

import com.galbeto.ralmenix.lib_commons.model.IpAddressData;
import com.ixnobex.library.base.entity.BaseRequestEntity;

import z.j0.m_2;

// IP 地址查询接口
public interface IpApi {

    // 查询 IP 地址信息
    @m_2("ipserver/ip/whois")
    @z.j0.e
    Object lookupIpAddress(@z.j0.c_2("s_time") long sTime, t.r.d<? super BaseRequestEntity<IpAddressData>> $completion);
}
