/*
 * Supplies one shared IFeedbackRequesetApi, built on first request and then reused from a static
 * field.
 */
package com.ixnobex.feature.feedback.network;

import base.http.ApiBuilder;

public final class FeedbackRequestApi {
    public static final FeedbackRequestApi INSTANCE = new FeedbackRequestApi();
    public static IFeedbackRequesetApi api;

    public final IFeedbackRequesetApi getRequestApi() {
        // The host is read from FeedbackNetworkManager only while api is null, so the cached
        // instance keeps its first host.
        if (api == null) {
            api = new ApiBuilder(FeedbackNetworkManager.INSTANCE.getHost()).create(IFeedbackRequesetApi.class);
        }
        IFeedbackRequesetApi requestApi = api;
        if (requestApi != null) {
            return requestApi;
        } else {
            throw new NullPointerException();
        }
    }
}
