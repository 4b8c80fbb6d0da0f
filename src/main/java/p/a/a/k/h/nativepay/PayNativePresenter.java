/*
 * Builds the native payment home list from a list of HomeConfig sections and pushes it to the
 * screen's adapter. cacheConfig(1) fills homeConfigs from the cache store or, failing that, from a
 * bundled JSON asset, and cacheConfig(2) writes cachedJson back to that store. buildList turns the
 * sorted sections into header rows and entries filtered against payOrder and installed apps, hands
 * copies to the adapter and starts the history restore. runTask keeps the latest task per type,
 * and onTaskFinished(1) triggers buildList. onComplete cancels cancellable tasks and drops
 * activity and view, after which cache saving and the view part of buildList are skipped.
 */
package p.a.a.k.h.nativepay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;

import app.resources.PaySdk;
import payment.app.R;

import com.lanreza.paysdk.pay.model.HomeConfig;
import com.lanreza.paysdk.pay.model.PayNativeListData;
import com.lanreza.paysdk.pay.model.PayOrder;
import com.lanreza.paysdk.pay.model.PaymentOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import pay.sdk.core.common.AppLog;
import app.pay.sdk.common.CacheManager;
import app.pay.sdk.core.ExecutorHolder.CancelableTask;
import pay.nativelist.adapter.PayNativeListAdapter;
import pay.helper.JsonUtils;
import pay.helper.PayHistoryUtil;
import app.pay.option.PayOptionLogic;
import app.pay.base2.BasePayActivity;
import app.pay.sdk.net.Crypto;

public class PayNativePresenter implements PayHomeContract, CancelableTask.TaskCallback {

  public static final AppLog.Logger log = new AppLog.Logger("PayNativeMain");

  /**
   * Set to null by onComplete, which makes cacheConfig(2) return without saving.
   */
  public ComponentActivity activity;
  /**
   * buildList casts this to NativePayHomeFragment, so it must be that type; null after onComplete.
   */
  public PayHomeView view;
  /**
   * buildList sorts this list in place, so its order changes after the first build.
   */
  public List<HomeConfig> homeConfigs;
  /**
   * Rows in display order; the adapter receives copies, not these objects.
   */
  public List<PayNativeListData> listData = new ArrayList<>();
  public Context context;
  /**
   * -1 means no entry with code 1009 has been seen; any other value makes buildList run the
   * Crypto.checkPayInfo check for that code.
   */
  public int walletPriority = -1;
  /**
   * Priority of the enabled recently section, stored by buildList; -1 until one is seen.
   */
  public int recentlyPriority = -1;
  /**
   * When null, wallet and net-banking entries are all dropped and UPI entries are matched with a
   * null UPI pay type.
   */
  public PayOrder payOrder;

  /**
   * JSON waiting to be written by cacheConfig(2), which clears it after a save.
   */
  public String cachedJson;

  public Map<Integer, CancelableTask> runningTasks = new HashMap<>();

  public PayNativePresenter(ComponentActivity activity, PayHomeView view) {

    this.activity = activity;
    this.view = view;
    // The application context is kept when onComplete nulls activity.
    this.context = activity.getApplicationContext();
  }

  /**
   * which 1 loads homeConfigs, which 2 saves cachedJson; other values do nothing.
   */
  @Override
  public void cacheConfig(int which) {

    switch (which) {
      case 1: {
        // load the config from cache, falling back to the bundled asset
        List<HomeConfig> configs = null;
        String cast = null;
        try {
          // Debug and release use separate cache keys, the same ones that case 2 writes.
          cast = CacheManager.getInstance(activity.getApplicationContext())
              .get(PaySdk.instance.debug ? "home_config_debug_cache" : "home_config_cache");
        } catch (Exception e) {
          e.printStackTrace();
        }

        if (!TextUtils.isEmpty(cast)) {
          AppLog.info(log, "load cache");

          try {
            configs = JsonUtils.fromJsonArray(cast, HomeConfig.class);
          } catch (Exception e) {
            e.printStackTrace();
          }

          // A cached list is used only with more than two sections; for example a cached list of
          // two falls through to the asset.
          if (configs != null && configs.size() > 2) {
            homeConfigs = configs;
            return;
          }
        }

        try {
          AppLog.info(log, "load local");
          // Any exception here, including a null parse result, is caught and leaves homeConfigs
          // unchanged.
          configs = JsonUtils.fromJsonArray(
              JsonUtils.readAssetFile(activity.getApplicationContext(), "data/PayHomeConfig.json"),
              HomeConfig.class);
          // An empty asset list also keeps the previous homeConfigs.
          if (configs.size() == 0) return;

          homeConfigs = configs;
        } catch (Exception e) {
          e.printStackTrace();
        }
        return;
      }
      case 2: {
        // save cache
        String cast = cachedJson;
        if (cast == null || cast.length() <= 0 || activity == null) return;

        CacheManager.getInstance(activity.getApplicationContext())
            .put(PaySdk.instance.debug ? "home_config_debug_cache" : "home_config_cache", cachedJson);
        // Clearing it stops the same JSON from being written again on the next call.
        cachedJson = null;
        AppLog.info(log, "save cache finish");
      }
    }
  }

  /**
   * With no sections, listData keeps its previous rows, which are still republished to the adapter
   * and loading is still hidden.
   */
  public final void buildList() {

    List<HomeConfig> configs = homeConfigs;
    if (configs != null && configs.size() != 0) {

      // Rows are rebuilt from scratch so repeated calls do not duplicate entries.
      listData.clear();

      List<HomeConfig> list = homeConfigs;
      // list and homeConfigs name the same object, so this sorts homeConfigs by HomeConfig's own
      // ordering.
      Collections.sort(list);
      for (HomeConfig config : list) {

        if (!config.isEnable() || "card".equals(config.getType())) continue;
        if ("recently".equals(config.getType())) {
          recentlyPriority = config.getPriority();
        } else if ("options".equals(config.getType())) {
          // Both the options and others sections start with a header row of viewType 0 carrying
          // the section priority.
          listData.add(new PayNativeListData.Builder(0,
              context.getString(R.string.pay_native_wallets_options_header))
              .priority(config.getPriority()).enable(1).build());

          Collections.sort(config.getDataList());
          // The loop variable hides the listData field, so rows are added through this.listData.
          for (PayNativeListData listData : config.getDataList()) {

            switch (listData.viewType) {
              case 3: {
                String upi = payOrder == null ? null
                    : payOrder.getPayType(PaymentOption.UPI, null);
                // A viewType 3 entry is kept only when its code is one of the package names
                // returned here.
                String[] upiArray = Crypto.getUpiPackages(activity, upi);

                boolean enable = false;
                for (String app : upiArray) {
                  if (TextUtils.equals(app, listData.code)) {
                    enable = true;
                    break;
                  }
                }
                if (!enable) break;

                String name = null;
                PackageInfo info = null;
                Drawable icon = null;

                final PackageManager packageManager = activity.getApplicationContext()
                    .getPackageManager();

                try {
                  // A code that is not an installed package throws NameNotFoundException and
                  // leaves name null, so the entry is skipped below.
                  info = packageManager.getPackageInfo(listData.code, 256);
                  if (info != null) {
                    name = info.applicationInfo.loadLabel(packageManager).toString();
                    icon = info.applicationInfo.loadIcon(packageManager);
                  }
                } catch (PackageManager.NameNotFoundException e) {
                  e.printStackTrace();
                }

                if (TextUtils.isEmpty(listData.code)
                    || TextUtils.isEmpty(name)
                    || icon == null) {
                  break;
                }

                // The app label and icon are written into the config entry itself before it is
                // added.
                listData.data = name;
                listData.iconDrawable = icon;
                this.listData.add(listData);
                break;
              }

              case 5: {
                // wallet "1009" is not listed directly; only its priority is kept
                if (TextUtils.equals("1009", listData.code)) walletPriority = listData.priority;
                else if (payOrder != null && PayOptionLogic.isPayOptionAvailable(
                    payOrder.getPayType(PaymentOption.WALLETS, listData.code),
                    PaymentOption.WALLETS, listData.code)) {
                  // Other wallets need payOrder set and PayOptionLogic to report that wallet
                  // available.
                  this.listData.add(listData);
                }
                break;
              }
              case 7: {
                // Net-banking entries need payOrder to carry an extra pay type for their code.
                if (payOrder != null
                    && PayOptionLogic.hasExtPayType(payOrder, PaymentOption.NET_BANKING,
                    listData.code)) {
                  this.listData.add(listData);
                }
                break;
              }
            }
          }

        } else if ("others".equals(config.getType())) {

          listData.add(new PayNativeListData.Builder(0,
              context.getString(R.string.pay_native_other_options_header))
              .priority(config.getPriority()).enable(1).build());

          Collections.sort(config.getDataList());
          for (PayNativeListData listData : config.getDataList()) {
            switch (listData.viewType) {
              // In the others section, viewTypes 9, 4, 6 and 8 are added without checks; any other
              // type is dropped.
              case 9:
              case 4:
              case 6:
              case 8:
                this.listData.add(listData);
            }
          }
        }
      }
    }

    if (view != null && listData != null) {

      // The adapter's list is replaced with copies from PayNativeListData.copy rather than the
      // presenter's own rows.
      List<PayNativeListData> data = new ArrayList<>();
      for (PayNativeListData listData : listData) {
        data.add(PayNativeListData.copy(listData));
      }

      PayNativeListAdapter adapter =
          ((NativePayHomeFragment) view).adapter;
      if (adapter != null) {
        adapter.dataList.clear();
        adapter.dataList.addAll(data);
        adapter.notifyDataSetChanged();
      }

      // Runs only once an entry with code 1009 has set walletPriority; the result goes to
      // GooglePayNotReadyListener.
      if (context != null && walletPriority != -1 && payOrder != null) {
        Crypto.checkPayInfo(context,
            payOrder.getPayType(PaymentOption.WALLETS, "1009"),
            PaymentOption.WALLETS, "1009",
            new GooglePayNotReadyListener());
      }

      if (payOrder != null) {
        PayHistoryUtil.restoreLastPayment(payOrder, new HistoryLoadCallback(this));
      }
    }

    // The history list is shown and loading hidden even when no sections were available.
    if (view != null) {
      ViewGroup content =
          ((NativePayHomeFragment) view).historyList;
      if (content != null) content.setVisibility(View.VISIBLE);

      BasePayActivity mActivity =
          ((NativePayHomeFragment) view).hostActivity;
      if (mActivity != null) mActivity.hideLoading();
    }
  }

  /**
   * Only task type 1 rebuilds the list; other types are ignored here.
   */
  @Override
  public void onTaskFinished(int which) {

    if (which == 1) {
      buildList();
    }
  }

  /**
   * An unfinished task of the same type is cancelled first; the new task replaces it under that
   * key and gets this presenter as its callback.
   */
  public void runTask(int type, boolean cancellable) {
    if (runningTasks.containsKey(type)) {
      CancelableTask task = runningTasks.get(type);
      if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
        task.cancel(true);
        runningTasks.remove(task);
      }
    }

    CancelableTask task = new CancelableTask(type, cancellable, this);
    runningTasks.put(type, task);
    task.start();
  }

  /**
   * Only unfinished tasks created as cancellable are cancelled; others keep running, and entries
   * stay in runningTasks.
   */
  @Override
  public void onComplete() {
    Set<Entry<Integer, CancelableTask>> entrySet =
        runningTasks.entrySet();
    for (Entry<Integer, CancelableTask> pair : entrySet) {
      CancelableTask task = pair.getValue();
      if (task != null && task.getStatus() != AsyncTask.Status.FINISHED && task.cancellable) {
        task.cancel(true);
      }
    }

    activity = null;
    view = null;
  }
}
