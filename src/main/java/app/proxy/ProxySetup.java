package app.proxy;

import android.app.Application;

import app.thread.ThreadUtils;

/**
 * Starts the local decrypt server (127.0.0.1:59999) that plays encrypted local videos, on a
 * background thread since starting it waits 100 ms.
 */
public final class ProxySetup {
    public static void init(Application application) {
        ThreadUtils.executor.execute(() -> ProxyServer.getInstance().start());
    }
}
