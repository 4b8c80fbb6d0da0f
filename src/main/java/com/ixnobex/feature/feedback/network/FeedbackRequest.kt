package com.ixnobex.feature.feedback.network

import com.google.gson.reflect.TypeToken
import com.ixnobex.feature.feedback.model.FeedbackDataEntity
import com.ixnobex.library.base.entity.BaseRequestEntity
import network.http.base.params.RequestParams
import network.http.request.BaseRequest
import org.json.JSONArray
import sdk.base.framework.net.http.RequestCallback2

/**
 * Posts one feedback (text, contact and the names of its uploaded files) to host + api of
 * FeedbackNetworkManager; answers BaseRequestEntity<FeedbackDataEntity>.
 */
class FeedbackRequest(params: RequestParams<*>) : BaseRequest(params) {

    override fun parseData(data: String): Any {
        return mGson.fromJson(data, object : TypeToken<BaseRequestEntity<FeedbackDataEntity>>() {}.type)
    }

    companion object {
        @JvmStatic
        fun newFeedbackRequest(
            content: String,
            email: String,
            imgs: List<String>,
            extra: Map<String, String>,
            requestCallback: RequestCallback2.ResponseCallback<BaseRequestEntity<FeedbackDataEntity>>
        ): FeedbackRequest {
            val fields = LinkedHashMap<String, String>()
            for ((key, value) in BaseRequest.getPublicParams()) {
                fields[key] = value
            }
            fields["content"] = content
            fields["email"] = email
            // The uploaded file names go as a JSON array.
            fields["imgs"] = JSONArray(imgs).toString()
            fields.putAll(extra)
            val params = RequestParams<BaseRequestEntity<FeedbackDataEntity>>()
            params.url = FeedbackNetworkManager.host + FeedbackNetworkManager.api
            params.params = fields
            params.method = 2
            params.needSign = true
            params.callback = requestCallback
            return FeedbackRequest(params)
        }
    }
}
