/*
 * Receives the home-config network result for a PayNativePresenter and writes it into that
 * presenter's fields. A non-empty list is stored, turned into display data by buildList and has
 * its raw text cached, and then runTask(2, false) runs. An error, a null response or an empty list
 * all end in runTask(1, true).
 */
package p.a.a.k.h.nativepay;

import com.lanreza.paysdk.pay.network.response.HomeConfigResponse;
import app.network.request.ResponseCallback;
import pay.sdk.core.common.AppLog;

public class ConfigResponseCallback implements ResponseCallback {

  public final PayNativePresenter presenter;

  public ConfigResponseCallback(PayNativePresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onError(Exception exception, Object extra) {
    // A null exception logs the text "null" instead of throwing.
    String msg = exception != null ? exception.getMessage() : "null";
    AppLog.w(PayNativePresenter.log, "onResponseFailure :" + msg);
    //获取失败本地兜底
    presenter.runTask(1, true);

  }

  @Override
  public void onSuccess(Object object, Object extra, boolean isLocal) {
    final HomeConfigResponse response = (HomeConfigResponse) object;
    if (response != null) {
      if (response.getAllList() != null && response.getAllList().size() != 0) {
        //构造出展示的数据类
        presenter.homeConfigs = response.getAllList();

        presenter.buildList();

        presenter.cachedJson = response.getListText();

        presenter.runTask(2, false);

      } else {
        AppLog.w(PayNativePresenter.log, "homeConfig list null");

        presenter.runTask(1, true);
      }
    } else {
      AppLog.w(PayNativePresenter.log, "homeConfig list null");
      presenter.runTask(1, true);
    }
  }
}
