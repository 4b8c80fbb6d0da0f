package com.ixnobex.feature.network.publish.config;

import java.util.Map;

/**
 * Supplies the public parameters that the network module sends with its requests.
 */
public interface ParamProvider {
    String getStartType();

    String getAppLocale();

    Map<String, String> getAllPublicParams();

    Map<String, String> getExtraPublicParam();

    String getAppRegion();
}
