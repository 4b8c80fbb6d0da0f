/*
 * Application start-up that hands app-context setup to ThreadUtils.execute instead of running it
 * inline in onCreate.
 */
package app.pay;

import android.app.Application;

import app.resources.AppContext;

import app.thread.ThreadUtils;

public final class PayApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ThreadUtils.execute(new Runnable() {
            @Override
            public final void run() {
                AppContext.init(PayApplication.this);
            }
        });
    }
}
