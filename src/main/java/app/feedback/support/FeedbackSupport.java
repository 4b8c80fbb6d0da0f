/*
 * Contract the feedback screens use to reach the host app: server and user details, login state,
 * page opening, image picking, feedback submission and release. SubmitClickListener fetches it
 * from ModuleRegistry and reads isSupported to choose how the screen closes.
 */
package app.feedback.support;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.ixnobex.feature.feedback.network.UploadParams;

public interface FeedbackSupport {
    String getBaseUrl();

    Drawable getIcon();

    String getLocale();

    String getUserId();

    UploadParams getUploadParams();

    boolean isLoggedIn();

    boolean isSupported();

    void openPage(String str, String str2);

    void pickImage(Activity activity, Fragment fragment);

    void release();

    void startLogin(Activity activity, Fragment fragment);

    void submitFeedback(Activity activity, String str, String str2, Boolean bool, Integer num, String str3);
}
