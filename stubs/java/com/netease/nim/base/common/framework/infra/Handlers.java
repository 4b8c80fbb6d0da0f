// Stand-in for the NetEase NIM UIKit common library, written from the app's calls.
package com.netease.nim.base.common.framework.infra;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Shared handler for short delayed jobs. In this stand-in the shared handler runs on the main
 * looper, so posted jobs run in order with the UI and may touch views.
 */
public final class Handlers {
    private static Handler shared;

    private Handlers() {
    }

    /** The one shared handler; the context is not needed to build it. */
    public static synchronized Handler sharedHandler(Context context) {
        if (shared == null) {
            shared = new Handler(Looper.getMainLooper());
        }
        return shared;
    }
}
