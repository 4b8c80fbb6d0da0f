package app.pay.sdk.data.service;

import lib.paysdk.api.PanCardService;

/**
 * The services the host app gives the pay SDK; null until the host sets them.
 */
public final class PayServiceHolder {
    public static PanCardService panCardService;
}
