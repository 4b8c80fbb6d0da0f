package app.network;

import app.log.Logger;

import com.ixnobex.feature.network.publish.config.AppNetConfig;

/**
 * The network module's entry point: keeps the AppNetConfig given at start (app identity, log
 * report, public parameters) for the requests made after it.
 */
public class NetworkService {
    public static AppNetConfig config;

    public void init(AppNetConfig netConfig) {
        config = netConfig;
        Logger.log("network", "init " + netConfig.getAppIdentity() + ", log report " + netConfig.getLogReportHost()
                + netConfig.getLogReportApi(), new Object[0]);
    }
}
