// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.SDKOptions;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Process-wide state of the stand-in SDK: context, options, storage folders, the SDK log file
 * and main-thread delivery of callbacks and events.
 */
public final class NimCore {
    /** Response code: request accepted. */
    public static final int CODE_SUCCESS = 200;
    /** Response code: account or token rejected. */
    public static final int CODE_BAD_CREDENTIALS = 302;
    /** Response code: the client is not logged in, so nothing can reach the IM server. */
    public static final int CODE_NOT_LOGGED_IN = 408;
    /** Response code: no such item. */
    public static final int CODE_NOT_FOUND = 404;

    private static volatile Context context;
    private static volatile SDKOptions options = new SDKOptions();
    private static volatile NimStrings strings = new NimStrings();
    private static volatile boolean notificationEnabled;
    private static Handler mainHandler;

    private NimCore() {
    }

    public static void init(Context appContext, SDKOptions sdkOptions) {
        context = appContext == null ? null
                : (appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext);
        options = sdkOptions != null ? sdkOptions : new SDKOptions();
        log("init appKey=" + options.appKey);
    }

    public static Context context() {
        return context;
    }

    public static SDKOptions options() {
        return options;
    }

    public static void setStrings(NimStrings nimStrings) {
        strings = nimStrings != null ? nimStrings : new NimStrings();
    }

    public static NimStrings strings() {
        return strings;
    }

    public static void setNotificationEnabled(boolean enabled) {
        notificationEnabled = enabled;
    }

    public static boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    /** The SDK's root folder: SDKOptions.sdkStorageRootPath, else filesDir/nim; null before init. */
    public static File storageRoot() {
        String path = options.sdkStorageRootPath;
        if (path != null && !path.isEmpty()) {
            return new File(path);
        }
        Context ctx = context;
        return ctx == null ? null : new File(ctx.getFilesDir(), "nim");
    }

    /** Folder the SDK log is written to (root/log); null before init. */
    public static File logDir() {
        File root = storageRoot();
        return root == null ? null : new File(root, "log");
    }

    /** Appends one time-stamped line to root/log/nim_sdk.log; write errors are ignored. */
    public static synchronized void log(String line) {
        File dir = logDir();
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return;
        }
        String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (Writer writer = new FileWriter(new File(dir, "nim_sdk.log"), true)) {
            writer.write(stamp + " " + line + "\n");
        } catch (IOException ignored) {
            // Logging must never break the caller.
        }
    }

    /** Runs the task now when on the main thread (or when there is no main Looper), else posts it there. */
    public static void runOnMain(Runnable task) {
        Looper main = Looper.getMainLooper();
        if (main == null || Looper.myLooper() == main) {
            task.run();
            return;
        }
        synchronized (NimCore.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(main);
            }
        }
        mainHandler.post(task);
    }
}
