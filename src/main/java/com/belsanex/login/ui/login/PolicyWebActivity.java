/*
 * Shows the privacy policy page in a WebView under a transparent status bar, with a back arrow
 * that behaves like the system back key and the title's right-hand text hidden.
 */
package com.belsanex.login.ui.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import app.network2.ServerSetting;
import app.resource.LayoutRes;
import app.resource.ResourceIds;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

public class PolicyWebActivity extends AppCompatActivity {


    @SuppressWarnings("ConstantConditions")
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false, 0.2f).init();
        setContentView(LayoutRes.login_policy_webpage);

        View titleBackButton = findViewById(ResourceIds.top_title_back);
        View titleRightText = findViewById(ResourceIds.top_title_right_text);
        WebView webView = findViewById(ResourceIds.webView);



        titleRightText.setVisibility(View.GONE);
        titleBackButton.setOnClickListener(v->onBackPressed());

        webView.getSettings().setDomStorageEnabled(true);
        // The fixed policy address goes through ServerSetting.rebase before loading, and DOM
        // storage is enabled first so the page can use it.
        webView.loadUrl(ServerSetting.rebase("https://www.policy.example/privacy"));

    }


}
