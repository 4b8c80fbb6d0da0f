/*
 * Caches the running app's versionName and versionCode in static fields, which init fills from the
 * PackageManager entry of the context's own package. Until init succeeds they stay null and 0.
 */
package app.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

/**
 * The running app's version, read from the package manager by init.
 */
public final class AppInfo {
    public static String versionName;
    public static long versionCode;

    public static void init(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            // PackageInfoCompat reads the long version code the same way on every API level.
            versionCode = PackageInfoCompat.getLongVersionCode(info);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
