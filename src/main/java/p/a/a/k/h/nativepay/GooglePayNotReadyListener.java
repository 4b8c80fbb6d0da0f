/*
 * Failure callback that only logs a warning when Google Pay reports it is not ready.
 */
package p.a.a.k.h.nativepay;

import pay.helper.FailureCallback;
import pay.sdk.core.common.AppLog;

/**
 * GoogleReady结果监听
 */
public class GooglePayNotReadyListener implements FailureCallback {
  @Override
  public void onFailure() {
    //GooglePay不可用
    AppLog.w(PayNativePresenter.log, "GooglePay is not ready");
  }
}
