/*
 * Hosts the native pay home list and starts loading it. onViewCreated builds the RecyclerView and
 * its adapter. onActivityCreated then creates a PayNativePresenter bound to this fragment, shows
 * the order amount and turns on the host's loading indicator. Next it either runs the presenter's
 * task when there is no order, or sends a home-config request whose ConfigResponseCallback fills
 * the presenter. onDestroy calls the presenter's onComplete and cancels any unfinished loadTask.
 */
package p.a.a.k.h.nativepay;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.PaySdk;
import app.resources.ResLayoutPanCard;
import app.resources.ResourceIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.network.request.HttpRequest2;
import pay.nativelist.adapter.PayNativeListAdapter;
import app.pay.request.HomeConfigRequest;
import app.pay.base2.BasePayActivity;
import app.pay.sdk.core.ExecutorHolder;

import com.lanreza.paysdk.pay.model.PayOrder;

import java.util.TreeMap;

public class NativePayHomeFragment extends BaseFragment implements
    PayNativeListAdapter.PayNativeItemClickListener, PayHomeView {

  /**
   * Declared as the contract type but only ever assigned a PayNativePresenter; the casts in
   * onActivityCreated and onDestroy depend on that.
   */
  public PayHomeContract presenter;
  public RecyclerView historyList;
  public PayNativeListAdapter adapter;
  public TextView amountText;
  public String orderIdArg;
  public ExecutorHolder.CancelableTask loadTask;


  /**
   * Stays null when the activity is not a BasePayActivity, and closeHost then does nothing.
   */
  public BasePayActivity hostActivity;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(ResLayoutPanCard.nemo_pay_native_main_frm, container, false);
  }


  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    amountText = view.findViewById(ViewIds.pay_tv_amount);
    historyList = view.findViewById(ViewIds.recyclerView);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext(),
        RecyclerView.VERTICAL, false);

    // The adapter reports item clicks back to this fragment, and HistoryLoadCallback later inserts
    // rows into its dataList directly.
    adapter = new PayNativeListAdapter(getContext());
    adapter.listener = this;
    historyList.setAdapter(adapter);
    historyList.setLayoutManager(linearLayoutManager);
  }


  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (getActivity() instanceof BasePayActivity) {
      hostActivity = (BasePayActivity) getActivity();
    }
    // 初始化Presenter
    PayNativePresenter nativePresenter = new PayNativePresenter(hostActivity, this);
    presenter = nativePresenter;

    //解析参数中的金额
    String orderId = orderIdArg;
    // An empty orderIdArg leaves payOrder null, which sends loading down the runTask(1, true) path
    // below.
    if (!TextUtils.isEmpty(orderId)) {
      PayOrder payOrder = PaySdk.instance.getOrder(orderId);
      nativePresenter.payOrder = payOrder;
      if (payOrder != null) {
        // The presenter's view is this fragment, so the amount goes into the amountText found in
        // onViewCreated, which the lifecycle always runs before this method.
        PayHomeView homeView = nativePresenter.view;
        if (homeView != null) {
          String amount = payOrder.getPayAmount();
          NativePayHomeFragment fragment = (NativePayHomeFragment) homeView;
          fragment.amountText.setText(fragment.getString(ResourceIds.pay_native_pay_amount, amount));
        }
      }
    }

    PayNativePresenter loader = (PayNativePresenter) presenter;
    PayHomeView currentView = loader.view;
    // Shows the host's loading indicator before either kind of load starts.
    if (currentView != null) {
      ((NativePayHomeFragment) currentView).closeHost();
    }
    //没有订单时走本地加载，否则拉取首页配置
    if (loader.payOrder == null) {
      loader.runTask(1, true);
    } else {
      ComponentActivity activity = loader.activity;
      // PaySdk's debug flag chooses between the two base URLs and is also passed on to the
      // request.
      boolean debug = PaySdk.instance.debug;
      ConfigResponseCallback callback = new ConfigResponseCallback(loader);
      HttpRequest2 request = new HttpRequest2<>();
      request.baseUrl = debug ? "http://203.0.113.10:8009/api/appconfig/"
          : "https://api.config.example/api/appconfig/";
      request.path = "config/get";
      request.callback = callback;
      // TreeMap keeps the request parameters sorted by key.
      TreeMap<String, String> params = new TreeMap<>();
      params.put("group", "pay_home_v2");
      request.params = params;
      request.debug = debug;
      // The request runs with the activity given to the presenter, and its result arrives through
      // ConfigResponseCallback.
      new HomeConfigRequest(activity, request, "config/get").execute();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      ((PayNativePresenter) presenter).onComplete();
    }
    // Cancels loadTask only while it is pending or running, then drops the reference.
    if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
      loadTask.cancel(true);
      loadTask = null;
    }
  }


  public void closeHost() {
    if (null != hostActivity) {
      hostActivity.showLoading();
    }
  }
}
