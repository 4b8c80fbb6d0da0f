/*
 * Builds the list of installed UPI apps for UpiClientActivity and shows it through a
 * UpiClientAdapter. The constructor registers itself as the activity's presenter, so the view must
 * be a UpiClientActivity. loadUpiApps gets candidate package names from Crypto.getUpiPackages,
 * based on the order's UPI pay type. It adds one UpiClient per installed app that has a label and
 * an icon. showUpiApps then puts a header first and sets the adapter. Both act only when passed 1,
 * and upiApps must be created before loadUpiApps because this class never assigns it.
 */
package app.pay.upi;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;

import pay.sdk.core.common.AppLog;
import app.pay.sdk.net.Crypto;
import pay.nativelist.adapter.BaseListAdapter;
import pay.nativelist.adapter.UpiClientAdapter;

import com.lanreza.paysdk.pay.model.HeaderListData;
import com.lanreza.paysdk.pay.model.PayOrder;
import com.lanreza.paysdk.pay.model.PaymentOption;
import com.lanreza.paysdk.pay.model.UpiClient;
import com.lanreza.paysdk.pay.mvp.upi.UpiClientActivity;

import app.resources.PaySdk;
import app.resources.ResourceIds;

import java.util.List;

public class UpiPresenter extends UpiPresenterBase {

    public final AppLog.Logger logger8 = new AppLog.Logger("UpiPresenter");
    public ComponentActivity activity;
    public UpiView<UpiPresenterBase> view;

    /**
     * Holds UpiClient entries, with a header at index 0 once showUpiApps finds the list non-empty.
     */
    public List<HeaderListData> upiApps;
    /**
     * Used to look up the order in PaySdk. When no order is found, a null pay type is passed to
     * Crypto.getUpiPackages.
     */
    public String orderId;

    public UpiPresenter(ComponentActivity activity, UpiView<UpiPresenterBase> view) {
        this.activity = activity;
        this.view = view;
        UpiClientActivity upiClientActivity = (UpiClientActivity) view;
        upiClientActivity.presenter = this;
    }

@Override
    public void loadUpiApps(int b){
       if(b==1){
           Activity context = this.activity;
           if (context == null) {
               return;
           }
           PackageManager pm = context.getApplicationContext().getPackageManager();

           PayOrder order = PaySdk.instance.getOrder(orderId);
           String payType = null;
           if (order != null) {
               payType = order.getPayType(PaymentOption.UPI, null);
           }
           String[] packageNames = Crypto.getUpiPackages(activity, payType);
           for (String packageName : packageNames) {
               // An app that is not installed is skipped; the ones after it are still listed
               try {
                   PackageInfo pi = pm.getPackageInfo(packageName, 256);
                   if (pi != null) {
                       String label = pi.applicationInfo.loadLabel(pm).toString();
                       Drawable logo = pi.applicationInfo.loadIcon(pm);
                       // An app is listed only with a non-empty package name, a non-empty label
                       // and an icon.
                       if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(label) || logo == null) {
                           continue;
                       }
                       UpiClient client = new UpiClient(packageName, label, logo);
                       upiApps.add(client);
                   }
               } catch (PackageManager.NameNotFoundException e) {
                   e.printStackTrace();
               }
           }
       }
   }

   @Override
    public void showUpiApps(int b){
       if(b==1){
           // An empty list gets no header, only a warning, and the adapter is still set, so the
           // screen shows an empty list. Example: two apps found gives [header, app1, app2].
           if(upiApps.size()==0){
               AppLog.warning(logger8, "upi list null");
           }
           else {
               upiApps.add(0, new HeaderListData(activity.getString(ResourceIds.pay_native_upi).toUpperCase()));
           }
           UpiView<UpiPresenterBase> view = this.view;
           if(view!=null){
               List<HeaderListData> upiApps = this.upiApps;
               UpiClientActivity upiView = ((UpiClientActivity)view);
               BaseListAdapter upiClientAdapter = new UpiClientAdapter((List) upiApps);
               // The activity is the adapter's listener.
               upiClientAdapter.listener = upiView;
               upiView.recyclerView.setAdapter(upiClientAdapter);
           }
       }
   }

    /**
     * Drops the activity reference after the base completion runs; view is kept.
     */
    @Override
    public void onComplete() {
        super.onComplete();
        this.activity = null;
    }
}
