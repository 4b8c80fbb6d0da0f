/*
 * Shows a web page in a WebView with JavaScript and DOM storage enabled, using the URL from the
 * "start_url" intent extra. The request carries an X-CLIENT-PARAMS header. Its value is the JSON
 * of a map holding the account's uid and token, a fixed "anm" entry and whichever stored profile
 * fields are present. The back icon closes the screen, and all view lookups go through
 * findCachedView, which memoises views by id.
 */
package com.galbeto.ralmenix.lib_commons.web;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galbeto.ralmenix.R;
import app.account.repository.AccountRepository;
import app.base.BaseActivity;
import app.json2.JsonUtils;

import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import java.util.HashMap;

public final class WebPageActivity extends BaseActivity {

    /**
     * Maps boxed view ids to views; findCachedView creates it on its first call.
     */
    public HashMap _$_findViewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_page;
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    public void initView() {
        WebView webView = (WebView) findCachedView(R.id.webView);
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        // Without a "start_url" extra nothing is loaded and the WebView stays blank.
        String url = getIntent().getStringExtra("start_url");
        if (url != null) {
            WebView loadView = (WebView) findCachedView(R.id.webView);
            HashMap<String,String> params = new HashMap<String,String>();
            // uid, anm and token are always put in. Each profile field below is added only when
            // the user info and that field are non-null, so absent fields are left out rather than
            // sent empty.
            params.put("uid", AccountRepository.INSTANCE.getUid());
            params.put("anm", "dating");
            params.put("token", AccountRepository.INSTANCE.getToken());
            UserInfo info = AccountRepository.INSTANCE.getUserInfo2();
            if(info != null) {
                String avatar = info.getAvatarUrl();
                if(avatar != null) {
                    params.put("avatar", avatar);
                }
                Number ctime = info.getCtime();
                if(ctime != null) {
                    // longValue drops any fraction, so a ctime of 1700.9 is sent as "1700".
                    params.put("ctime", String.valueOf(ctime.longValue()));
                }
                String gender = info.getGender();
                if(gender != null) {
                    params.put("gender", gender);
                }
                String name = info.getNickName();
                if(name != null) {
                    params.put("name", name);
                }
            }
            // The user's session data is passed to the page in a request header
            HashMap<String, String> xclient = new HashMap<String, String>();
            xclient.put("X-CLIENT-PARAMS", JsonUtils.INSTANCE.toJson2(params));
            loadView.loadUrl(url, xclient);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initListener() {
        ((ImageView)findCachedView(R.id.ivCommonBack)).setOnClickListener((View v) -> {
            finish();
        });
    }

    /**
     * findViewById runs only on a cache miss. A null result is stored too, but get then returns
     * null, so the lookup simply repeats on the next call.
     */
    public View findCachedView(int p1) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(p1));
        if (view == null) {
            view = findViewById(p1);
            this._$_findViewCache.put(Integer.valueOf(p1), view);
        }
        return view;
    }
}
