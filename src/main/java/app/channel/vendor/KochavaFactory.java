/*
 * Factory that builds a Kochava-backed attribution provider for the given app GUID; the provider
 * configures the tracker when it is constructed.
 */
package app.channel.vendor;

import app.channel.contract.AttributionProvider;
import app.channel.contract.AttributionProvider.AttributionProviderFactory;

public class KochavaFactory implements AttributionProviderFactory {
    @Override
    public AttributionProvider create(String appGuid) {
        return new KochavaSession(appGuid);
    }
}
