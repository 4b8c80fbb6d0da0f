/*
 * Carries the debug flag across activity recreation. The flag is written to the saved state and,
 * on restore, read back and passed to LoginService.init, which rebuilds the cache map.
 */
package c.h.a.core;

import android.os.Bundle;

import app.base.service.locator.core.ISPService;
import app.resource.LoginService;

import androidx.appcompat.app.AppCompatActivity;

public class DebugActivity extends AppCompatActivity {

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // A bundle without the key restores false.
            CacheMap.isDebug = savedInstanceState.getBoolean("__is_debug__",false);
            ISPService.getService(LoginService.class).init(getApplicationContext(), CacheMap.isDebug);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("__is_debug__",CacheMap.isDebug);
        super.onSaveInstanceState(outState);
    }

}
