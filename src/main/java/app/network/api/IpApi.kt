package app.network.api

import com.galbeto.ralmenix.lib_commons.model.IpAddressData
import com.ixnobex.library.base.entity.BaseRequestEntity

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

// IP 地址查询接口
interface IpApi {

    // 查询 IP 地址信息
    @POST("ipserver/ip/whois")
    @FormUrlEncoded
    suspend fun lookupIpAddress(@Field("s_time") sTime: Long): BaseRequestEntity<IpAddressData>
}
