/*
 * Receives the result of a Firebase instance-id request and passes a usable token to
 * FcmTokenUploader. A failed task, a null result and an empty token are each logged and dropped,
 * so only a non-empty token reaches the upload.
 */
package app.fcm;

import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import common.text.StringUtils;

import kotlin.jvm.internal.Intrinsics;

import app.log.Logger;

import org.jetbrains.annotations.NotNull;

public final class InstanceIdCompleteListener<TResult> implements OnCompleteListener<InstanceIdResult> {
  /**
   * One shared listener created in the static block; it keeps no state, so it can be reused for
   * every request.
   */
  public static final InstanceIdCompleteListener INSTANCE;

  @Override
  public final void onComplete(@NotNull Task<InstanceIdResult> task) {
    Intrinsics.checkNotNullParameter(task, "task");

    // A failed task is logged with its exception and ends here, before getResult is called.
    if (!task.isSuccessful()) {
      String msg = StringUtils.builder("getInstanceId failed: ")
              .append(task.getException())
              .toString();
      Logger.error("FCMHelper", msg, new Object[0]);
      return;
    }

    InstanceIdResult result = task.getResult();
    String token;
    if (result != null) {
      token = result.getToken();
    } else {
      token = null;
    }

    // An empty token is logged instead of uploaded, so the server never receives a blank token.
    if (token == null || TextUtils.isEmpty(token)) {
      Logger.error("FCMHelper", "instance id token empty", new Object[0]);
    } else {
      FcmTokenUploader.uploadToken(token);
    }
  }


  static {
    InstanceIdCompleteListener instance = new InstanceIdCompleteListener();
    INSTANCE = instance;
  }


  public InstanceIdCompleteListener() {
  }
}
