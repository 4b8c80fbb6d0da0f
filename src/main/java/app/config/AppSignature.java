/*
 * Builds a signature string for the running app from its own package metadata. The constructor
 * reads the label, package name, version name and version code once through the PackageManager
 * into an AppEntity. getSignature then joins a fixed prefix with the stored version name.
 */
package app.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.config.setting.SignatureSource;

import common.text.StringUtils;

import com.ixnobex.library.base.entity.AppEntity;

public final class AppSignature implements SignatureSource{

    public final AppEntity appEntity;
    public final Context context;

    /**
     * A null context, or any exception thrown by the lookup, leaves appEntity null; the exception
     * is only printed, not rethrown.
     */
    public AppSignature(Context context) {
        this.context = context;
        PackageManager pm;
        AppEntity apkEntity = null;
        if (context != null) {
            pm = context.getPackageManager();
            try {
                PackageInfo packageInfo =
                        pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    AppEntity entity = new AppEntity();
                    entity.setAppName(pm.getApplicationLabel(applicationInfo).toString());
                    entity.setAppPkg(packageInfo.packageName);
                    entity.setAppVer(packageInfo.versionName);
                    entity.setAppCode(packageInfo.versionCode);
                    apkEntity = entity;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.appEntity = apkEntity;
    }

    @Override
    public String getSignature() {
        return StringUtils.newBuilder("____signature")
                .append(appEntity.getAppVer()).toString();
    }
}
