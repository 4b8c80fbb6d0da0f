/*
 * Handles taps on the update dialog. Both handlers send an updater_click analytics event;
 * onUpgrade then opens an ACTION_VIEW intent, while onDownload only reports. With a configured
 * URL, market links go straight to the Play Store app when it is installed, and any other link
 * opens with the default handler, http ones pinned to Chrome when present. Without a URL it builds
 * a Play Store link for the configured package or the app's own. The result is true once a start
 * call returns and false if building or starting the intent threw.
 */
package app.update.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.stats.event.AnalyticsEvent;
import base.analytics.EventFactory;
import app.update.api.UpdateConfig;
import app.update.api.UpdateDialog;

public final class UpdateClickListener implements UpdateDialog.ClickListener {

    public final Updater.UpdaterConfig config;

    public UpdateClickListener(Updater.UpdaterConfig builder) {
        this.config = builder;
    }

    @Override
    public boolean onUpgrade(Context context) {
        // The upgrade tap is reported before any intent is built, so the event is sent even if
        // opening the link fails later.
        AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("updater_click");
        event.put("act", "upgrade");
        event.put("pkg_from", "gp");
        event.send();
        UpdateConfig updateConfig = config.getUpdateConfig();
        String url = updateConfig.getUrl();
        // getUrl must not return null here; a non-empty URL is opened as given, and an empty one
        // selects the store-link path below.
        if (url.length() > 0) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                //判断是否自定义 Market 类跳转方式
                if (url.startsWith("market")) {
                    boolean gpInstalled;
                    // The literal package name is never empty, so only context is really checked;
                    // getPackageInfo throws when the package is absent, which is mapped to false.
                    if (context != null && !TextUtils.isEmpty("com.android.vending")) {
                        try {
                            gpInstalled = context.getPackageManager().getPackageInfo("com.android.vending", 0) != null;
                        } catch (Exception e) {
                            e.printStackTrace();
                            gpInstalled = false;
                        }
                    } else {
                        gpInstalled = false;
                    }
                    if (gpInstalled) {
                        i.setPackage("com.android.vending");
                        // Returning here skips the Chrome step; without the store app, control
                        // falls through and the market URI is started with no target package.
                        context.startActivity(i);
                        return true;
                    }
                }
                //判断是否自定义 Chrome 类跳转方式
                if (url.startsWith("http")) {
                    // Chrome is preferred but not required: without it the intent keeps no package
                    // and the system picks a handler. The http prefix also matches https.
                    boolean chromeInstalled;
                    if (context != null && !TextUtils.isEmpty("com.android.chrome")) {
                        try {
                            chromeInstalled = context.getPackageManager().getPackageInfo("com.android.chrome", 0) != null;
                        } catch (Exception e) {
                            e.printStackTrace();
                            chromeInstalled = false;
                        }
                    } else {
                        chromeInstalled = false;
                    }
                    if (chromeInstalled) {
                        i.setPackage("com.android.chrome");
                    }
                }
                // FLAG_ACTIVITY_NEW_TASK set above lets this start from a context that is not an
                // Activity.
                context.startActivity(i);
                return true;
            } catch (Exception e) {
                // Any failure to resolve or start the intent, such as no app handling the URI,
                // ends as false instead of propagating.
                e.printStackTrace();
                return false;
            }
        } else {
            // An empty configured package falls back to the host app's own package name;
            // getPackageName must not return null.
            String packageName = updateConfig.getPackageName().length() > 0
                    ? updateConfig.getPackageName()
                    : context.getPackageName();

            try {
                boolean gpInstalled;
                // Same probe as above: only a non-null context with the store package resolvable
                // counts as installed.
                if (context != null && !TextUtils.isEmpty("com.android.vending")) {
                    try {
                        gpInstalled = context.getPackageManager().getPackageInfo("com.android.vending", 0) != null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        gpInstalled = false;
                    }
                } else {
                    gpInstalled = false;
                }
                if (gpInstalled) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?referrer=app&id=" + packageName));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setPackage("com.android.vending");
                    context.startActivity(i);
                    return true;
                } else {
                    // Without the store app the same listing opens as a web page, in Chrome when
                    // installed, otherwise in whatever browser the system picks.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    boolean chromeInstalled;
                    if (context != null && !TextUtils.isEmpty("com.android.chrome")) {
                        try {
                            chromeInstalled = context.getPackageManager().getPackageInfo("com.android.chrome", 0) != null;
                        } catch (Exception e) {
                            e.printStackTrace();
                            chromeInstalled = false;
                        }
                    } else {
                        chromeInstalled = false;
                    }
                    if (chromeInstalled) {
                        i.setPackage("com.android.chrome");
                    }
                    context.startActivity(i);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    @Override
    public boolean onDownload(Context context) {
        // Download taps are only counted: this starts no intent and returns true whatever the
        // context is.
        AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("updater_click");
        event.put("act", "download");
        event.put("pkg_from", "gp");
        event.send();
        return true;
    }
}
