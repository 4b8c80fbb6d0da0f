/*
 * Retrofit interface whose one call posts filename as a form field to the full URL passed in,
 * because @Url replaces the empty @POST path. It returns a wrapped CheckUploadEntity.
 */
package com.ixnobex.feature.feedback.network;

import com.ixnobex.feature.feedback.model.CheckUploadEntity;
import com.ixnobex.library.base.entity.BaseRequestEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface IFeedbackRequesetApi {
    @FormUrlEncoded
    @POST("")
    Call<BaseRequestEntity<CheckUploadEntity>> getUploadTempPath(@Url String url, @Field("filename") String filename);
}
