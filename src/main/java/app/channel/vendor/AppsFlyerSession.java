/*
 * Starts AppsFlyer tracking for an app id at construction and wires in a conversion handler that
 * fills this session's fields. getChannel returns the sub-channel the handler stored, or else the
 * value saved under key_af_channel.
 */
package app.channel.vendor;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import app.channel.contract.AnalyticsSession;
import app.core.util.Logger;
import app.common.AppContext;

import com.appsflyer.AppsFlyerLib;

public class AppsFlyerSession implements AnalyticsSession {
    public String channel;
    public String source;
    public String cachedChannel;
    public String appId;

    public AppsFlyerSession(String appId) {
        this.appId = appId;

        Log.d("AppsFlyerImpl", "AppsFlyer init");
        // init and start appsflyer libs
        long startTime = System.currentTimeMillis();
        AppsFlyerConversionHandler listener = new AppsFlyerConversionHandler(this, startTime);
        // The start call below casts AppContext.context to Application, so that context must be
        // the application instance.
        AppsFlyerLib.getInstance().init(this.appId, listener, AppContext.context);
        AppsFlyerLib.getInstance().startTracking((Application) AppContext.context);
    }

    @Override
    public String getChannel() {
        // An empty field falls back to the stored value; when neither is set, the result is an
        // empty string.
        if (TextUtils.isEmpty(cachedChannel)) {
            cachedChannel = Logger.getString("key_af_channel", "");
        }

        return cachedChannel;
    }
}
