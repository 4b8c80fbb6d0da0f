package app.feature.kit.env.provider;

import android.content.Context;

import app.base.util.AppInfo;

/**
 * What the host app provides to its modules: its context and app info.
 */
public interface ContextProvider {
    AppInfo getAppInfo();

    Context getContext();
}
