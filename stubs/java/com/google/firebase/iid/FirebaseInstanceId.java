// Stand-in for Firebase Instance ID (FirebaseInstanceId), written from the app's calls.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Hands out this install's token. Without Google's IID server the token is made on the device:
 * a random UUID-based string, created on first use and kept in SharedPreferences, so every call
 * (and every later start) gets the same token until the app's data is cleared.
 */
public class FirebaseInstanceId {
    private static final String PREFS = "firebase_iid_standin";
    private static final String KEY_TOKEN = "token";

    private static FirebaseInstanceId instance;

    private String token;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * A task already complete with the token, or failed when no application context can be
     * found to keep it in.
     */
    public Task<InstanceIdResult> getInstanceId() {
        try {
            return Tasks.forResult(new InstanceIdResult(loadOrCreateToken()));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    private synchronized String loadOrCreateToken() throws Exception {
        if (token != null) {
            return token;
        }
        Context context = currentApplication();
        if (context == null) {
            throw new IllegalStateException("No application context to keep the instance id token in");
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_TOKEN, null);
        if (stored == null || stored.isEmpty()) {
            stored = UUID.randomUUID().toString().replace("-", "")
                    + ":" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, stored).apply();
        }
        token = stored;
        return token;
    }

    /** The running process's Application; callers give no context, so it is looked up. */
    private static Context currentApplication() throws Exception {
        Class<?> activityThread = Class.forName("android.app.ActivityThread");
        Method current = activityThread.getMethod("currentApplication");
        return (Context) current.invoke(null);
    }
}
