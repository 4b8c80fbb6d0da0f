/*
 * Contract for an analytics session that reports a channel, plus a factory keyed by app id.
 */
package app.channel.contract;

public interface AnalyticsSession {
    String getChannel();

    public interface AnalyticsSessionFactory {
        AnalyticsSession create(String appId);
    }
}
