/*
 * Runs a web payment inside a WebView and reports how it goes. onViewCreated configures the
 * WebView and installs WebPayClient. onActivityCreated shows the host's loading indicator and
 * passes the WebView to a WebPayTask for the orderId. The client logs navigation and reports two
 * one-shot events: the first navigation to the payment provider's domain and the first provider
 * page that finishes loading. It also reports SSL, load and HTTP errors and hides loading.
 * onDestroy detaches and tears down the WebView before the fragment is destroyed.
 */
package p.a.a.k.h.webpay;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.resources.PaySdk;
import app.resources.ResLayoutPanCard;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import pay.helper.PayReport;
import app.pay.task.PayTask;
import app.pay.base2.BasePayActivity;
import pay.sdk.core.common.AppLog;

/**
 * Web支付。
 */
public class WebPayFragment extends BaseFragment {
  public final AppLog.Logger logger = new AppLog.Logger("WebPayFragment");
  public BasePayActivity payHost;
  public WebView webView;
  public String orderId;
  /**
   * True until the first navigation to the payment provider's domain is reported. Both override
   * callbacks share it and clear it, so the launch event is sent once per fragment.
   */
  public boolean overrideReported = true;
  /**
   * The same one-shot guard, used for the event sent when a provider page finishes loading.
   */
  public boolean pageFinishedReported = true;


  /**
   * Runs after onViewCreated, so webView is already set when the pay task starts. Loading is shown
   * here and hidden when the return page starts or any page finishes.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (getActivity() instanceof BasePayActivity) {
      payHost = (BasePayActivity) getActivity();
    }
    if (payHost != null) {
      payHost.showLoading();
    }
    new PayTask.WebPayTask(webView).startWebPay(orderId);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    webView = view.findViewById(ViewIds.web_pay_webview);
    //initSettings
    WebSettings settings = webView.getSettings();
    settings.setDomStorageEnabled(true);
    // JavaScript and DOM storage are on for the payment pages. File access, zoom, automatically
    // opened windows, caching and mixed content are all off.
    settings.setJavaScriptEnabled(true);
    settings.setUseWideViewPort(true);
    settings.setSupportZoom(false);
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    settings.setAllowFileAccess(false);
    settings.setLoadWithOverviewMode(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(false);
    // A static, process-wide switch, so the SDK debug flag turns remote debugging on or off for
    // every WebView in the app.
    WebView.setWebContentsDebuggingEnabled(PaySdk.instance.debug);
    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    webView.setWebViewClient(new WebPayClient());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(ResLayoutPanCard.nemo_pay_web_pay_frm, container, false);
  }


  @Override
  public void onDestroy() {
    if (webView != null) {
      // The WebView is removed from its parent first, because destroy expects it to be out of the
      // view hierarchy.
      ViewParent parent = webView.getParent();
      if (parent != null) {
        ((ViewGroup) parent).removeView(webView);
      }
      webView.stopLoading();
      // Stops loading and disables scripts, then clears history and the disk cache before the
      // final destroy.
      webView.getSettings().setJavaScriptEnabled(false);
      webView.clearHistory();
      webView.clearCache(true);
      webView.removeAllViews();
      webView.destroy();
    }
    // The base onDestroy runs only after the WebView has been released.
    super.onDestroy();
  }

  public class WebPayClient extends WebViewClient {

    /**
     * Older overload that the platform calls on earlier versions. It logs the URL, sends the
     * one-shot launch report and leaves the decision to the base class.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

      if (!TextUtils.isEmpty(url)) {
        AppLog.d(logger, "override url: " + url);
        if (overrideReported && url.contains("cashfree.com")) {
          //调起支付后链接成功上报
          overrideReported = false;
          PayReport.reportWebEvent("pay_web_launch_suc", payHost, orderId,
              PayReport.SceneName.webPay);
        }
      }
      return super.shouldOverrideUrlLoading(view, url);
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      if (request != null && request.getUrl() != null) {
        AppLog.d(logger, "override 2 url: " + request.getUrl().toString());
        if (overrideReported && request.getUrl().toString().contains("cashfree.com")) {
          //调起支付后链接成功上报
          overrideReported = false;
          PayReport.reportWebEvent("pay_web_launch_suc", payHost, orderId,
              PayReport.SceneName.webPay);
        }
      }
      return false;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // Calling super keeps the default SSL handling, which cancels the load; the error and its
      // primary error code are then logged and reported.
      super.onReceivedSslError(view, handler, error);
      if (error != null) {
        AppLog.d(logger, "onReceived Ssl Error: " + error.toString());
        PayReport.reportWebError(payHost, orderId, String.valueOf(error.getPrimaryError()),
            error.toString(), PayReport.SceneName.webPay);
      }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
        String failingUrl) {
      // Older error callback; the numeric errorCode is reported as text together with the
      // description.
      super.onReceivedError(view, errorCode, description, failingUrl);
      AppLog.d(logger, "onReceivedError: " + failingUrl + " errorCode: "
          + errorCode + " des: " + description);

      PayReport.reportWebError(payHost, orderId, String.valueOf(errorCode), description,
          PayReport.SceneName.webPay);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request,
        WebResourceResponse errorResponse) {
      super.onReceivedHttpError(view, request, errorResponse);
      // Only requests with a non-empty URL path are considered.
      if (request != null && request.getUrl() != null && request.getUrl().getPath() != null
          && !TextUtils.isEmpty(request.getUrl().getPath())) {
        if (errorResponse != null) {
          AppLog.d(logger, "onReceivedHttpError: " + request.getUrl() + " error: "
              + errorResponse.getStatusCode());
          // Failed favicon.ico requests are logged but not reported, because the WebView requests
          // that icon on its own.
          if (!request.getUrl().getPath().endsWith("favicon.ico")) {
            PayReport.reportWebError(payHost, orderId, String.valueOf(errorResponse.getStatusCode()),
                errorResponse.toString(), PayReport.SceneName.webPay);
          }
        }
      }
    }

    @Override
    public void onPageStarted(WebView view, final String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      if (!TextUtils.isEmpty(url)) {
        AppLog.d(logger, "onPageStarted url: " + url);
        if (payHost != null) {
          // Only the return page hides loading at this point; every other page waits for
          // onPageFinished.
          payHost.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // The loading indicator is hidden as soon as the return page starts; other pages
              // hide it when they finish.
              if (url.contains("pay-return.example")) {
                if (payHost != null) {
                  payHost.hideLoading();
                }
              }
            }
          });
        }
      }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // Every finished page hides loading, whether or not it belongs to the provider.
      if (payHost != null) {
        payHost.hideLoading();
      }
      if (!TextUtils.isEmpty(url)) {
        AppLog.d(logger, "onPageFinished url: " + url);
        // The second one-shot report fires when a provider page finishes loading, separate from
        // the launch report sent on navigation.
        if (pageFinishedReported && url.contains("cashfree.com")) {
          //跳转成功
          pageFinishedReported = false;
          PayReport.reportWebEvent("pay_web_cashfree_launch_suc", payHost, orderId,
              PayReport.SceneName.webPay);
        }

      }
    }
  }

}
