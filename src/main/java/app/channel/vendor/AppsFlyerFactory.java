/*
 * Factory that builds an AppsFlyer-backed analytics session for the given app id; the session
 * starts tracking when it is constructed.
 */
package app.channel.vendor;

import app.channel.contract.AnalyticsSession;
import app.channel.contract.AnalyticsSession.AnalyticsSessionFactory;

public class AppsFlyerFactory implements AnalyticsSessionFactory {
    @Override
    public AnalyticsSession create(String appId) {
        return new AppsFlyerSession(appId);
    }
}
