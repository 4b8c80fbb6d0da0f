package app.pay.sdk;

import android.app.Activity;

/**
 * Takes over the back key of a pay screen.
 */
public interface BackHandler {
    void handle(Activity activity);
}
