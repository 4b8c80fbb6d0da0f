package app.channel.api;

import android.content.Context;

import app.channel.contract.ChannelResultCallback;
import app.channel.contract.ParamProvider2;

/**
 * Activation config values handed to the channel module; app.activation2.ActivationInfo is registered for it.
 */
public interface ActivationInfoProvider {
    String getAppId();

    boolean isLogEnabled();

    boolean isDebug();

    boolean isTestServer();

    boolean isEncrypt();

    String getServerHost();

    Context getContext();

    ParamProvider2 getParamProvider();

    ChannelResultCallback getResultCallback();

    String getAppKey();

    boolean isAutoInstall();
}
