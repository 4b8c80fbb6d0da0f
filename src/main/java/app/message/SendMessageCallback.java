/*
 * Logs the outcome of a message send under "sendNimMsg". It passes the failure code on to an
 * optional MessageSendListener, while exceptions and successes are only logged.
 */
package app.message;

import com.netease.nimlib.sdk.RequestCallback;

import kotlin.jvm.internal.Intrinsics;

import app.log.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SendMessageCallback implements RequestCallback<Void> {
  @Nullable
  public final MessageSendListener listener;

  public SendMessageCallback(@Nullable MessageSendListener listener) {
    this.listener = listener;
  }

  @Override
  public void onException(@NotNull Throwable exception) {
    Intrinsics.checkNotNullParameter(exception, "exception");
    String msg = "message send exception: " + exception;
    Logger.log("sendNimMsg", msg, new Object[0]);
  }

  @Override
  public void onFailed(int code) {
    MessageSendListener listener = this.listener;
    // The listener may be null, in which case the failure is only logged.
    if (listener != null) {
      // The listener is called before the log line is written.
      listener.onFailed(code);
    }

    String msg = "message send failed, code: " + code;
    Logger.log("sendNimMsg", msg, new Object[0]);
  }

  @Override
  public void onSuccess(Void param) {
    Logger.log("sendNimMsg", "message send success", new Object[0]);
  }
}
