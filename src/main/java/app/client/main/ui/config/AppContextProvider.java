/*
 * Gives the environment kit its Context as the application singleton; getAppInfo returns null, so
 * callers get no app info from this provider.
 */
package app.client.main.ui.config;

import android.content.Context;

import com.galbeto.ralmenix.RalmenixApplication;

import app.base.util.AppInfo;
import app.feature.kit.env.provider.ContextProvider;

public final class AppContextProvider implements ContextProvider {
    @Override // app.feature.kit.env.provider.ContextProvider
    public AppInfo getAppInfo() {
        return null;
    }

    @Override // app.feature.kit.env.provider.ContextProvider
    public Context getContext() {
        return RalmenixApplication.getInstance();
    }
}
