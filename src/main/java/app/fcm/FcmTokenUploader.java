/*
 * Sends a push token to the server, but only when a device id is available from the ActivationInfo
 * service. Without a device id, the upload is skipped and an error is logged. Otherwise the
 * request is queued asynchronously, and FcmTokenCallback logs its result.
 */
package app.fcm;

import android.text.TextUtils;

import service.locator.ServiceLocator;
import app.network.api.DeviceApi;

import com.ixnobex.library.base.entity.BaseRequestEntity;

import kotlin.jvm.internal.Intrinsics;

import app.core.feature.api.contract.ActivationInfo;
import app.base.service.locator.core.ISPService;
import app.log.Logger;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public final class FcmTokenUploader {
	public static final void uploadToken(@NotNull String token) {
		Intrinsics.checkNotNullParameter(token, "token");
		ActivationInfo info = ISPService.getService(ActivationInfo.class);
		String deviceId = info != null ? info.getDid() : null;

		// A missing service, a null id and an empty id all take this branch.
		if (deviceId == null || TextUtils.isEmpty(deviceId)) {
			Logger.error("FCMHelper", "device id empty", new Object[0]);
		} else {
			String msg = "fcm token upload: " + token;
			Logger.debug("FCMHelper", msg, new Object[0]);
			Call<BaseRequestEntity<Void>> call = ServiceLocator.INSTANCE.getService(DeviceApi.class, true).subscribeFcmTopic(token);
			// enqueue returns at once, and the callback runs later when the response or failure
			// arrives.
			call.enqueue(new FcmTokenCallback());
		}
	}
}
