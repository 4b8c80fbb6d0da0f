/*
 * Drives the payment home list, where each PayNativeListData row carries its own viewType: 0 is a
 * header and any other type is a value row. Binding fills the row's text and icon and gives every
 * row a click handler. That handler reaches the PayNativePresenter through the listener, which
 * must be a NativePayHomeFragment. Then, by viewType, it either starts a pay task at once or opens
 * a screen listing wallets, banks, cards or UPI apps. The listener, the presenter, and the
 * presenter's activity and payOrder must all be set before a click does more than log.
 */
package pay.nativelist.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.paysdk.resources.DimenIds;
import app.paysdk.resources.DrawableIds;
import app.resources.ResLayoutPanCard;
import app.resources.ViewIds;

import com.lanreza.paysdk.pay.model.PayNativeListData;
import com.lanreza.paysdk.pay.model.PaymentOption;
import com.lanreza.paysdk.pay.mvp.card.option.CardOptionActivity;
import com.lanreza.paysdk.pay.mvp.netbanking.NetBankingActivity;
import com.lanreza.paysdk.pay.mvp.upi.UpiClientActivity;
import com.lanreza.paysdk.pay.mvp.wallets.WalletsActivity;

import java.util.ArrayList;
import java.util.List;

import app.common.base.util.click.CoroutineUtils;
import app.pay.task.PayTask.OptionPayTask;
import app.pay.task.PayTask.UpiPayTask;
import pay.helper.PayReport;
import pay.sdk.core.common.AppLog;
import pay.sdk.core.util.Crypto;
import p.a.a.k.h.nativepay.NativePayHomeFragment;
import p.a.a.k.h.nativepay.PayHomeContract;
import p.a.a.k.h.nativepay.PayHomeRefreshAction;
import p.a.a.k.h.nativepay.PayHomeStateAction;
import p.a.a.k.h.nativepay.PayNativePresenter;

public class PayNativeListAdapter extends RecyclerView.Adapter {

    /**
     * Holder for viewType 0 rows. Only the title text is filled.
     */
    public static class PayNativeHeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;

        public PayNativeHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(ViewIds.pay_tv_value);
        }
    }

    /**
     * Holder for every non-zero viewType. onBindViewHolder fills its text and icon views.
     */
    public static class PayNativeValueViewHolder extends RecyclerView.ViewHolder {

        public TextView dataText;
        public ImageView iconView;

        public PayNativeValueViewHolder(@NonNull View itemView) {
            super(itemView);
            dataText = itemView.findViewById(ViewIds.pay_tv_value);
            iconView = itemView.findViewById(ViewIds.pay_iv_icon);
            ImageView pay_iv_icon_card_tip = itemView.findViewById(ViewIds.pay_iv_icon_card_tip);
            float width =
                    itemView.getResources().getDimension(DimenIds.pay_native_list_icon_width);
        }
    }

    /**
     * Rows in display order. getItemViewType returns each element's viewType field unchanged.
     */
    public List<PayNativeListData> dataList = new ArrayList<>();

    /**
     * Declares no methods. The click handler casts the listener to NativePayHomeFragment to reach
     * its presenter.
     */
    public interface PayNativeItemClickListener {


    }

    /**
     * Null until assigned. While it is null, taps on any row are ignored.
     */
    public PayNativeItemClickListener listener;

    public Resources resources;

    public Context context;

    public PayNativeListAdapter(Context context) {
        this.context = context;
        resources = context.getResources();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any integer the row holds is used. onCreateViewHolder only tells 0 from non-zero, while
        // the click switch tells 3 through 9 apart.
        return dataList.get(position).viewType;
    }

    // view type 0 is a header row, every other type a value row
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(ResLayoutPanCard.nemo_pay_native_list_value_item, parent, false);
            return new PayNativeValueViewHolder(view);
        }
        View headerView = LayoutInflater.from(parent.getContext())
                .inflate(ResLayoutPanCard.nemo_pay_naive_list_header_item, parent, false);
        return new PayNativeHeaderViewHolder(headerView);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        final PayNativeListData item = dataList.get(pos);

        // Set on every row, headers included. A header has viewType 0, matches no case, and so
        // only produces the log line.
        viewHolder.itemView.setOnClickListener(v -> {
            if (listener != null && !CoroutineUtils.isFastClick()) {

                // Throws ClassCastException if the listener is not a NativePayHomeFragment. The
                // presenter is likewise cast to PayNativePresenter.
                PayHomeContract p = ((NativePayHomeFragment) listener).presenter;
                if (p != null) {
                    final PayNativePresenter payNativePresenter = (PayNativePresenter) p;
                    AppLog.log(PayNativePresenter.log, "onItemClick :" + item.viewType);
                    // Every branch needs both the activity and the order. If either is null, the
                    // click is only logged.
                    if (payNativePresenter.activity != null &&
                            payNativePresenter.payOrder != null) {
                        // orderId may still be empty here. Only cases 3, 4, 5 and 7 test it.
                        final String orderId = payNativePresenter.payOrder.getmOrderId();
                        switch (item.viewType) {
                            case 5:  // 钱包
                            case 7:
                                // Types 5 and 7 pay at once with an OptionPayTask: 5 uses
                                // PaymentOption.WALLETS and 7 uses NET_BANKING. The task starts
                                // only when both the order id and the row's code are non-empty,
                                // and it reports back through PayHomeRefreshAction.
                                if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(item.code)) {
                                    new OptionPayTask(item.data,
                                            item.code,
                                            item.viewType == 5
                                                    ? PaymentOption.WALLETS
                                                    : PaymentOption.NET_BANKING,
                                            PayReport.PayScene.SceneLevel.levelOne,
                                            item.iconUri)
                                            .start(orderId,
                                                    new PayHomeRefreshAction(payNativePresenter),
                                                    payNativePresenter.activity);
                                }
                                break;
                            case 6: // 钱包列表
                                // Types 6, 8 and 9 open the wallet, net-banking and card screens
                                // in turn. Each reports the click under its matching scene name,
                                // and none of them tests orderId for emptiness.
                                WalletsActivity.start(payNativePresenter.activity, orderId,
                                        10002);
                                PayReport.reportNativePayTypeClick(payNativePresenter.activity,
                                        orderId,
                                        PayReport.SceneName.wallets);
                                break;
                            case 8:
                                NetBankingActivity.start(payNativePresenter.activity, orderId,
                                        10001);
                                PayReport.reportNativePayTypeClick(payNativePresenter.activity,
                                        orderId,
                                        PayReport.SceneName.netBanking);
                                break;
                            case 9: //银行卡
                                CardOptionActivity.start(payNativePresenter.activity, orderId,
                                        10003);
                                PayReport.reportNativePayTypeClick(payNativePresenter.activity,
                                        orderId,
                                        PayReport.SceneName.card);
                                break;
                            case 4: // 所有upi
                                // For type 4 the UPI screen opens only with a non-empty order id,
                                // but the click is reported either way.
                                if (!TextUtils.isEmpty(orderId)) {
                                    UpiClientActivity.start(payNativePresenter.activity, orderId,
                                            10004);
                                }
                                PayReport.reportNativePayTypeClick(payNativePresenter.activity,
                                        orderId,
                                        PayReport.SceneName.upi);
                                break;
                            case 3:
                                // Type 3 starts an UpiPayTask with the row's code. It reports
                                // through PayHomeStateAction, not the refresh action used by types
                                // 5 and 7.
                                if (!TextUtils.isEmpty(orderId) &&
                                        !TextUtils.isEmpty(item.code)) {
                                    new UpiPayTask(item.code,
                                            PayReport.PayScene.SceneLevel.levelOne)
                                            .start(orderId,
                                                    new PayHomeStateAction(payNativePresenter),
                                                    payNativePresenter.activity);
                                }
                                break;
                            default:
                        }
                    } else {
                        // Logs both values, so whichever one is missing shows as null.
                        AppLog.log(PayNativePresenter.log,
                                "onItemClick error:" + payNativePresenter.activity + ", "
                                        + payNativePresenter.payOrder);
                    }
                }
            }
        });

        // onCreateViewHolder gave every non-zero type a PayNativeValueViewHolder, so this cast
        // holds.
        if (item.viewType != 0) {
            final PayNativeValueViewHolder valueHolder = (PayNativeValueViewHolder) viewHolder;
            String content = item.data;
            valueHolder.dataText.setText(content);

            final Drawable iconDrawable = item.iconDrawable;
            // A ready drawable wins over iconUri. The tag is cleared so a recycled view does not
            // keep an earlier row's URI.
            if (iconDrawable != null) {
                valueHolder.iconView.setTag(ViewIds.tag_list_icon, null);
                valueHolder.iconView.setImageDrawable(iconDrawable);
            } else {
                String iconUri = item.iconUri;
                // Without a drawable, the URI is stored in the tag and passed to loadIcon with the
                // wallets drawable id. A null or empty iconUri is passed on as it is.
                valueHolder.iconView.setTag(ViewIds.tag_list_icon, iconUri);
                Crypto.loadIcon(valueHolder.iconView, iconUri, DrawableIds.nemo_pay_ic_pay_native_wallets);

            }
        } else {
            final PayNativeHeaderViewHolder headerViewHolder =
                    (PayNativeHeaderViewHolder) viewHolder;
            // Header rows show item.data as their title, the same field that value rows display as
            // text.
            String content = item.data;
            headerViewHolder.titleText.setText(content);
        }
    }


}
