package pay.sdk.internal.login;

import android.app.Activity;
import android.content.Intent;

import com.lanreza.paysdk.login.WebLoginActivity;

import app.pay.sdk.core.ExecutorHolder;

/**
 * Opens the web login page for the url; the page is started on the main thread.
 */
public class LoginTask implements Runnable {
    public final Activity activity;
    public final String url;

    public LoginTask(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        if (activity == null) {
            return;
        }
        ExecutorHolder.post(() -> {
            Intent intent = new Intent(activity, WebLoginActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        });
    }
}
