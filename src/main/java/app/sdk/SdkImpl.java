package app.sdk;

import app.sdk.api.SdkListener;

/**
 * What ModuleRegistry registers for SdkListener; it adds no members.
 */
public class SdkImpl implements SdkListener {
}
