/*
 * Inserts a loaded payment-history entry into the home fragment's list, under its own title row.
 * The presenter supplies the view and recentlyPriority. The new pair goes before the first title
 * row whose priority is higher, so title rows stay in priority order.
 */
package p.a.a.k.h.nativepay;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;
import pay.nativelist.adapter.PayNativeListAdapter;
import pay.helper.PayHistoryUtil;
import pay.sdk.core.common.AppLog;

import com.lanreza.paysdk.pay.model.PayNativeListData;

public class HistoryLoadCallback implements PayHistoryUtil.PayHistoryCallback {
  public final PayNativePresenter presenter;

  public HistoryLoadCallback(PayNativePresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onLoadSuccess(PayNativeListData data) {
    AppLog.i(PayNativePresenter.log, "startLoadHistory onSuccess :" + data.data);
    PayHomeView view = presenter.view;
    if (view != null) {
      int pri = presenter.recentlyPriority;
      NativePayHomeFragment fragment = (NativePayHomeFragment) view;
      PayNativeListAdapter adapter = fragment.adapter;
      if (adapter != null) {
        RecyclerView historyList = fragment.historyList;
        //插入到第一个优先级更低的标题之前
        int size = adapter.dataList.size();
        int index;
        // Finds the first row with viewType 0 (a title) whose priority is greater than pri; if
        // there is none, index ends at size and the pair is appended. Example: with titles of
        // priority 1 and 3 and pri 2, the pair goes just before the priority-3 title.
        for (index = 0; index < size; index++) {
          PayNativeListData item = adapter.dataList.get(index);
          if (item.viewType == 0 && pri < item.priority) {
            break;
          }
        }
        if (index > adapter.dataList.size()) {
          index = adapter.dataList.size();
        }
        // The data row is added first and the title is then inserted at the same index, which
        // pushes the data row below its title; notifyItemRangeInserted covers both rows.
        adapter.dataList.add(index, data);
        adapter.dataList.add(index,
            new PayNativeListData.Builder(0,
                adapter.context.getString(ResourceIds.pay_native_preferred_payment))
                .priority(pri).enable(1).build());
        adapter.notifyItemRangeInserted(index, 2);
        // Scrolls to the top only when the pair landed in the first position, so the new entry is
        // in view.
        if (index == 0 && adapter.dataList.size() > 0 && historyList != null) {
          historyList.scrollToPosition(0);
        }
      }
    }
  }


  @Override
  public void onLoadFail() {
    AppLog.i(PayNativePresenter.log, "startLoadHistory onFail");
  }
}
