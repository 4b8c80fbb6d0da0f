package app.resource;

/**
 * What the login screens ask of the host app through ISPService (OAuthConfig): the Facebook app
 * id, the Google client id, and a hook for a tap on the policy text.
 */
public interface IspLoginService {
    String getFacebookAppId();

    String getGoogleClientId();

    void trackPolicyClick();
}
