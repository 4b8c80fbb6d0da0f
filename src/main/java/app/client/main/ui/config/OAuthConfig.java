package app.client.main.ui.config;

import app.resource.IspLoginService;

/**
 * Login identifiers returned as fixed strings.
 */
public final class OAuthConfig implements IspLoginService {
    @Override // app.resource.IspLoginService
    public String getAppId() {
        return "YOUR_APP_ID";
    }

    @Override // app.resource.IspLoginService
    public String getClientId() {
        return "YOUR_CLIENT_ID.apps.googleusercontent.com";
    }

    /**
     * Holds no state, so clearing does nothing.
     */
    @Override // app.resource.IspLoginService
    public void clear() {
    }
}
