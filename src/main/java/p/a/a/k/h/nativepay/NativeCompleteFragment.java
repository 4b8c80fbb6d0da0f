/*
 * Shows the outcome of a native payment, based on the status and orderId fields. onViewCreated
 * calls showResult once, and a status of NULL draws nothing. Each status inflates its own
 * ViewStub, sets the icon and a colored title, and sets resultShown so the result is drawn at most
 * once. On success it also records the payment locally. Card payments get a per-order flag in
 * shared preferences; other options get a history entry built from the order's pay task.
 */
package p.a.a.k.h.nativepay;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.PaySdk;
import app.pay.res.ResColor;
import app.pay.res.ResDrawable;
import app.resources.ResLayoutPanCard;
import app.resources.ResourceIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import pay.sdk.core.http.Crypto;
import pay.helper.PayHistoryUtil;
import app.pay.order.PayOrderImpl;
import app.pay.task.PayTask;
import pay.sdk.core.common.SpHelper;

import com.lanreza.paysdk.pay.model.PayOrder;
import com.lanreza.paysdk.pay.model.PaymentOption;

/**
 * 原生支付，结果页面
 */
public class NativeCompleteFragment extends BaseFragment {
  /**
   * NULL means there is nothing to show, and showResult returns early until another status is
   * assigned.
   */
  public CompleteStatus status = CompleteStatus.NULL;
  /**
   * Set as soon as any result is drawn. A second call would try to inflate the same ViewStub
   * again, and an inflated stub is no longer in the hierarchy.
   */
  public boolean resultShown = false;
  public String orderId;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(ResLayoutPanCard.nemo_pay_native_complete_frm, container, false);
  }


  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    showResult(view);
  }

  /**
   * 显示支付结果
   */
  public final void showResult(View rootView) {
    if (status == CompleteStatus.NULL) {
      //不做显示
      return;
    }
    if (rootView == null) {
      return;
    }
    if (resultShown) {
      return;
    }
    ImageView iconView = rootView.findViewById(ViewIds.pay_complete_iv_icon);
    TextView titleView = rootView.findViewById(ViewIds.pay_complete_tv_title);
    switch (status) {
      case SUCCESSFUL:
        iconView.setImageResource(ResDrawable.nemo_pay_ic_pay_complete_success);
        ((ViewStub) rootView.findViewById(ViewIds.pay_complete_layout_success))
            .inflate();
        TextView textView = rootView.findViewById(ViewIds.pay_native_complete_success_text);
        // The amount comes from PaySdk for this orderId and is formatted into the
        // pay_native_pay_amount string.
        textView.setText(rootView.getResources().getString(ResourceIds.pay_native_pay_amount,
            PaySdk.instance.getAmount(orderId)));

        titleView.setTextColor(
            rootView.getResources().getColor(ResColor.pay_native_complete_success_title_color));
        titleView.setText(ResourceIds.pay_complete_success_title);
        resultShown = true;
        final PayOrder order = PaySdk.instance.getOrder(orderId);
        if (order != null) {
          PaymentOption option = PaySdk.instance.getPaymentOption(orderId);
          // Card payments store only a boolean under the order key plus "_card". Every other
          // option stores a full history entry instead.
          if (PaymentOption.CARD == option) {
            //保存本地成功的信息
            Context context = getContext();
            String key = Crypto.orderKey(order);
            if (context != null && !TextUtils.isEmpty(key) && order.isRealPhone()) {
              //保证真实手机号且不为null才记录
              SpHelper.putValue(context, key + "_card", Boolean.TRUE);
            }
          } else {

            // Other options save history through the order's task; this is skipped when
            // there is no order step or task.
            PayOrderImpl orderInfo = PaySdk.getOrderInfo(orderId);
            PayTask task = orderInfo != null ? orderInfo.task : null;
            if (task != null) {
              //保存整体支付结果
              PayHistoryUtil
                  .saveHistory(getContext(), order.getPayType(task.paymentOption, task.payType),
                      option, task);
            }
          }
        }
        break;
      case PENDING:
        ((ViewStub) rootView.findViewById(ViewIds.pay_complete_layout_pending))
            .inflate();
        TextView pendingText = rootView.findViewById(ViewIds.pay_complete_tv_orderid);
        pendingText.setText(orderId);
        iconView.setImageResource(ResDrawable.nemo_pay_ic_pay_complete_pending);
        titleView.setText(ResourceIds.pay_complete_pending_title);
        titleView.setTextColor(
            rootView.getResources().getColor(ResColor.pay_native_complete_pending_title_color));
        resultShown = true;
        break;
      // FAILED_ERROR1 has no break. After inflating the first fail layout and showing the order
      // id, it falls through to the shared fail icon and title below.
      case FAILED_ERROR1:
        ((ViewStub) rootView.findViewById(ViewIds.pay_complete_layout_fail))
            .inflate();
        TextView failText = rootView.findViewById(ViewIds.pay_complete_tv_orderid);
        failText.setText(orderId);
      case FAILED_ERROR2:
        // Only FAILED_ERROR2 inflates the second fail layout; this check keeps the fall-through
        // from FAILED_ERROR1 from inflating it too.
        if (status == CompleteStatus.FAILED_ERROR2) {
          ((ViewStub) rootView.findViewById(ViewIds.pay_complete_layout_fail2))
              .inflate();
        }
        iconView.setImageResource(ResDrawable.nemo_pay_ic_pay_complete_fail);
        titleView.setText(ResourceIds.pay_complete_fail_title);
        titleView.setTextColor(
            rootView.getResources().getColor(ResColor.pay_native_complete_fail_title_color));
        resultShown = true;
        break;
      default:
        break;
    }
  }

  /**
   * NULL is the default and leaves the page blank. The two failure values differ only in which
   * fail layout is inflated and in whether the order id is shown.
   */
  public enum CompleteStatus {
    SUCCESSFUL,
    PENDING,
    FAILED_ERROR1,
    FAILED_ERROR2,
    NULL
  }
}
