package ralmenix.lib.router.service;

import android.app.Activity;

/**
 * The anchor earnings module, looked up through ISPService (the me tab's Earn item, shown only to
 * anchors).
 */
public interface EarnService {
    void openEarnPage(Activity activity);
}
