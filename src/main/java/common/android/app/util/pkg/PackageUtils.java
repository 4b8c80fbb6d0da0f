/*
 * Answers whether a package is installed by asking the package manager for its info and treating
 * the not-found exception as false.
 */
package common.android.app.util.pkg;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Package queries.
 */
public final class PackageUtils {
    private PackageUtils() {
    }

    /** Whether an app with this package name is installed. */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null context or name is reported as not installed rather than causing an exception.
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
