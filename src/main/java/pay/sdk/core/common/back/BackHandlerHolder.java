package pay.sdk.core.common.back;

import app.pay.sdk.BackHandler;

/**
 * The app's back handler for the web pay screen; null leaves back to the screen.
 */
public final class BackHandlerHolder {
    public static BackHandler backHandler;
}
