/*
 * Pay listener that shows the host activity's loading indicator through the home fragment's
 * closeHost when a payment starts.
 */
package p.a.a.k.h.nativepay;

import app.pay.order.PayListener;

/**
 * 开始时显示加载框
 */
public class PayHomeRefreshAction extends PayListener {

  public final PayNativePresenter presenter;

  public PayHomeRefreshAction(PayNativePresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onStart() {
    PayHomeView homeView = presenter.view;
    if (homeView != null) {
      ((NativePayHomeFragment) homeView).closeHost();
    }
  }
}
