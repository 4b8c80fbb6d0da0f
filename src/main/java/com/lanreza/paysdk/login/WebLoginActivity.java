/*
 * Hosts a full-screen web login page inside the SDK. onCreate builds the WebView in the container,
 * attaches the page and chrome clients and applies configureWebView. Only when the launching
 * intent carries a non-empty "url" extra does it expose a LoginJsInterface to the page as
 * "vdmLoginJs" and load that URL. onDestroy tears the WebView down and detaches the bridge's
 * context. Unless resultReported was set, it then reports completion to the SDK's payment
 * callback, so closing via the back icon ends in that same report.
 */
package com.lanreza.paysdk.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.PaymentCallback;
import app.resources.ResLayoutPanCard;
import app.resources.ResourceIds;
import app.resources.ViewIds;

import app.ui.base.BaseActivity;

import app.pay.sdk.core.ExecutorHolder;
import pay.sdk.internal.common.Sdk;
import pay.sdk.internal.login.LoginJsInterface;
import pay.sdk.internal.login.LoginTask;
import pay.sdk.internal.login.web.LoginWebChromeClient;
import pay.sdk.internal.login.web.LoginWebView;
import pay.sdk.internal.login.web.LoginWebViewClient;

/**
 * 登录 界面
 */
public class WebLoginActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backIcon;
    public TextView titleView;
    public FrameLayout webContainer;
    public LoginWebView webView;
    public LoginJsInterface jsInterface;
    /**
     * Checked in onDestroy: while false, closing the screen fires onCompleted on the payment
     * callback. Nothing in this class sets it to true.
     */
    public boolean resultReported = false;

    /**
     * Does not start the activity directly; it wraps the activity and URL in a LoginTask and hands
     * it to the shared executor.
     */
    public static void launch(WebLoginActivity activity, String url) {
        final LoginTask task = new LoginTask(activity, url);
        ExecutorHolder.execute(task);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResLayoutPanCard.nemo_pay_act_web_vdm_login);
        backIcon = (ImageView) findViewById(ViewIds.back_ic);
        titleView = (TextView) findViewById(ViewIds.top_title);
        webContainer = (FrameLayout) findViewById(ViewIds.web_container_vdm_login);

        backIcon.setOnClickListener(this);
        titleView.setText(ResourceIds.login_title);

        // The WebView is created in code rather than inflated; removeAllViews first leaves it as
        // the container's only child.
        webView = new LoginWebView(this);
        webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webContainer.removeAllViews();
        webContainer.addView(webView);

        final LoginWebViewClient webViewClient = new LoginWebViewClient();
        webViewClient.listener = pageListener;
        webView.setWebViewClient(webViewClient);

        final LoginWebChromeClient chromeClient = new LoginWebChromeClient();
        webView.setWebChromeClient(chromeClient);

        // A failing settings call is only logged, so the page still loads with whatever settings
        // were applied before the failure.
        try {
            configureWebView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Intent intent = getIntent();
        if (intent != null) {
            final String url = intent.getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                // The bridge is kept in the field as well as the local so that onDestroy can later
                // clear its context.
                final LoginJsInterface jsInterface = this.jsInterface = new LoginJsInterface(this);
                webView.addJavascriptInterface(jsInterface, "vdmLoginJs");
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (webView != null) {
                webView.removeAllViews();
                // The view is detached from its container before destroy. Any exception in this
                // block is only logged, so the callback logic below still runs.
                final ViewGroup parent = (ViewGroup) webView.getParent();
                parent.removeView(webView);
                webView.setTag(null);
                webView.clearHistory();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jsInterface != null) {
            // Clears the bridge's activity reference, so a late page call cannot reach the
            // destroyed activity through it.
            jsInterface.context = null;
        }

        if (!resultReported) {
            // 未处理回调 => 处理关闭事件
            final PaymentCallback callback = Sdk.callbacks.paymentCallback;
            if (callback != null) {
                callback.onCompleted();
            }
        }

        super.onDestroy();
    }

    /**
     * Must run after webView exists. It enables JavaScript and DOM storage for the page and turns
     * off file access, mixed content and saved passwords or form data. It makes the view
     * transparent and software-rendered with no scrollbars or overscroll, removes the
     * searchBoxJavaBridge_ interface and turns off remote WebView debugging.
     */
    public final void configureWebView() {
        final WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);

        webView.setBackgroundColor(0x00000000);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        WebView.setWebContentsDebuggingEnabled(false);
    }

    /**
     * Overrides nothing, so the client gets whatever default behaviour PageListener itself
     * defines.
     */
    public LoginWebViewClient.PageListener pageListener = new LoginWebViewClient.PageListener() {
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.back_ic) {
            // on back pressed
            finish();
        }
    }

}
