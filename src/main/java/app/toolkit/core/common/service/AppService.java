package app.toolkit.core.common.service;

/**
 * App-wide background work, started once by the first SplashActivity through ISPService.
 */
public interface AppService {
    void start();
}
