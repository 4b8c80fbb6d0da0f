package app.sdk.api;

/**
 * Registry key for SDK events; empty marker interface, it declares no methods.
 */
public interface SdkListener {
}
