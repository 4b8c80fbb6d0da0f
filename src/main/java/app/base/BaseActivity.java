/*
 * Base for app screens: onCreate sets the layout, records the activity in ActivityStack, styles
 * the status bar, registers with the event bus, marks the window secure for non-anchor users, then
 * calls the subclass hooks. onDestroy undoes only the bus registration.
 */
package app.base;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.galbeto.ralmenix.lib_commons.model.UserProperties;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.account.repository.AccountRepository;
import eventbus.EventBusHelper;
import app.util.ActivityStack;

public abstract class BaseActivity extends AppCompatActivity {
    private HashMap<Integer, View> _$_findViewCache;

    /**
     * The Kotlin synthetic view cache: each id is looked up once and the view kept; a null result
     * is looked up again on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the hooks run, so initView can find its views.
        setContentView(getLayoutId());
        // add to stack
        if (ActivityStack.getInstance() == null) {
            throw null;
        }
        // Held weakly so this entry alone does not keep a destroyed activity in memory.
        ActivityStack.activities.add(new WeakReference<>(this));

        ImmersionBar statusBarUtil = ImmersionBar.with(this);
        statusBarUtil.transparentStatusBar();
        statusBarUtil.statusBarDarkFont(isLightStatusBar(), 0.2f);
        // init() applies the settings chained before it, so it must come after them.
        statusBarUtil.init();
        EventBusHelper.instance.register(this);


        UserProperties userInfo = AccountRepository.INSTANCE.getUserInfo2();
        if (userInfo != null){
            boolean isAnchor = userInfo.isAnchor();
            if (!isAnchor){
                // FLAG_SECURE blocks screenshots and screen recording of this window; with no
                // stored user info the flag is not added.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }

        // The subclass hooks run in this order, after all the setup above.
        initView();
        initListener();
        initData();
        loadData();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();


    public abstract void loadData();

    /**
     * 状态栏模式参数
     * @return default is false
     */
    public boolean isLightStatusBar(){
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBusHelper.instance.unregister(this);
    }
}
