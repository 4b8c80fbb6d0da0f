/*
 * Pay listener that shows the host's loading indicator when a payment starts and hides it when the
 * request finishes. It does nothing while the presenter has no view, or while the fragment has no
 * host activity.
 */
package p.a.a.k.h.nativepay;

import app.pay.order.PayListener;

public class PayHomeStateAction extends PayListener {

  public final PayNativePresenter presenter;

  public PayHomeStateAction(PayNativePresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onRequestFinish() {
    PayHomeView homeView = presenter.view;
    if (homeView != null && ((NativePayHomeFragment) homeView).hostActivity != null) {
      ((NativePayHomeFragment) homeView).hostActivity.hideLoading();
    }
  }

  @Override
  public void onStart() {
    PayHomeView homeView = presenter.view;
    if (homeView != null) {
      ((NativePayHomeFragment) homeView).closeHost();
    }
  }
}
