/*
 * Exposes the activation settings held by the ActivationManager service through the
 * ActivationInfoProvider interface. Each getter looks up the manager's config again on every call,
 * so values stored later by ActivationManager.init show up without rebuilding this object. Until
 * init has stored a config, string getters return "", boolean getters return false and object
 * getters return null; getContext is the exception and does not use the config.
 */
package app.activation2;

import android.content.Context;

import app.activation.api.config.ActivationConfig;
import app.base.service.locator.core.ISPService;
import app.channel.api.ActivationInfoProvider;
import app.channel.contract.ChannelResultCallback;
import app.channel.contract.ParamProvider2;

public class ActivationInfo implements ActivationInfoProvider {
    @Override
    public String getAppId() {
        ActivationConfig config = getConfig();
        return config != null ? config.appId : "";
    }

    @Override
    public boolean isLogEnabled() {
        ActivationConfig config = getConfig();
        return config != null && config.logEnabled;
    }

    @Override
    public boolean isDebug() {
        ActivationConfig config = getConfig();
        return config != null && config.debug;
    }

    @Override
    public boolean isTestServer() {
        ActivationConfig config = getConfig();
        return config != null && config.testServer;
    }

    @Override
    public boolean isEncrypt() {
        ActivationConfig config = getConfig();
        return config != null && config.encrypt;
    }

    /**
     * Resolves the manager through the service locator on each call; the result is null until init
     * has assigned a config.
     */
    public final ActivationConfig getConfig() {
        return ActivationManager.getInstance().config;
    }

    @Override
    public String getServerHost() {
        ActivationConfig config = getConfig();
        return config != null ? config.serverHost : "";
    }

    @Override
    public Context getContext() {
        // Comes from the service locator rather than the config, so it works before init has run.
        return ISPService.getContext();
    }

    @Override
    public ParamProvider2 getParamProvider() {
        ActivationConfig config = getConfig();
        if (config != null) {
            return config.paramProvider;
        }
        return null;
    }

    @Override
    public ChannelResultCallback getResultCallback() {
        ActivationConfig config = getConfig();
        if (config != null) {
            return config.resultCallback;
        }
        return null;
    }

    /**
     * Reads the config directly instead of through getConfig, with the same result: "" when no
     * config is stored.
     */
    @Override
    public String getAppKey() {
        ActivationConfig config = ActivationManager.getInstance().config;
        if (config == null) {
            return "";
        }
        return config.appKey;
    }

    @Override
    public boolean isAutoInstall() {
        ActivationConfig config = getConfig();
        return config != null && config.autoInstall;
    }
}
