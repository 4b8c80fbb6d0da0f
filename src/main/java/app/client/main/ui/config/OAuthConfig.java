/*
 * Returns fixed sign-in identifiers for Facebook and Google as constants, so nothing is read from
 * configuration at runtime.
 */
package app.client.main.ui.config;

import app.resource.IspLoginService;

public final class OAuthConfig implements IspLoginService {
    @Override // app.resource.IspLoginService
    public String getFacebookAppId() {
        return "YOUR_APP_ID";
    }

    @Override // app.resource.IspLoginService
    public String getGoogleClientId() {
        return "YOUR_CLIENT_ID.apps.googleusercontent.com";
    }

    /**
     * Policy taps are not recorded.
     */
    @Override // app.resource.IspLoginService
    public void trackPolicyClick() {
    }
}
