/*
 * Handles the server's reply to a push-token upload by logging the outcome under the "FCMHelper"
 * tag. A network or call failure, a missing body and a body that reports no success are each
 * logged as errors.
 */
package app.fcm;

import com.ixnobex.library.base.entity.BaseRequestEntity;

import common.text.StringUtils;

import kotlin.jvm.internal.Intrinsics;

import app.log.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FcmTokenCallback implements Callback<BaseRequestEntity<Void>> {

  @Override
  public void onFailure(Call<BaseRequestEntity<Void>> call, Throwable tr) {
    Intrinsics.checkNotNullParameter(call, "call");
    Intrinsics.checkNotNullParameter(tr, "t");
    // Failures are only logged; nothing retries the upload.
    String msg = "submit token fail, " + tr;
    Logger.error("FCMHelper", msg, new Object[0]);
  }

  @Override
  public void onResponse(Call<BaseRequestEntity<Void>> call, Response<BaseRequestEntity<Void>> response) {
    Intrinsics.checkNotNullParameter(call, "call");
    Intrinsics.checkNotNullParameter(response, "response");
    BaseRequestEntity<Void> body = response.body();
    // Retrofit's body() is null for responses without a parsed body, such as non-2xx replies, so
    // those reach the error branch.
    if (body != null && body.isSuccess()) {
      Logger.info("FCMHelper", "submit token success", new Object[0]);
    } else {
      // When body is null, both the status and the message slot receive null.
      String errMsg =
          StringUtils.builder("submit token server error: (")
              .append(body != null ? Integer.valueOf(body.getStatus()) : null).append(") ")
              .append(body != null ? body.getMsg() : null)
              .toString();
      Logger.error("FCMHelper", errMsg, new Object[0]);
    }
  }
}
