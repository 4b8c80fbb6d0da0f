/*
 * Supplies the feedback feature with its host-side hooks: opening the feedback screen with extras,
 * the upload endpoints, and a status bar style applied when image picking is requested. Most other
 * hooks return fixed values (no icon, empty strings, not logged in) or only check their arguments.
 */
package app.client.main.ui.config;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.network2.ServerSetting;
import app.util.AppConstants;
import app.feedback.support.FeedbackSupport;

import com.gyf.immersionbar.ImmersionBar;

import com.ixnobex.feature.feedback.activity.FeedbackActivity;
import com.ixnobex.feature.feedback.network.UploadParams;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackNavigator implements FeedbackSupport {
    @Override // app.feedback.support.FeedbackSupport
    public boolean isSupported() {
        return true;
    }

    @Override // app.feedback.support.FeedbackSupport
    public void submitFeedback(Activity activity, String from, String filePath, Boolean isSlideFile, Integer errorCode, String source) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(from, "from");
        Intent intent = new Intent(activity, FeedbackActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("file_path", filePath);
        if (isSlideFile != null) {
            bundle.putBoolean("is_slide_file", isSlideFile.booleanValue());
        }
        if (errorCode != null) {
            bundle.putInt("error_code", errorCode.intValue());
        }
        if (source != null) {
            bundle.putString("source", source);
        }
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override // app.feedback.support.FeedbackSupport
    public Drawable getIcon() {
        return null;
    }

    @Override // app.feedback.support.FeedbackSupport
    public void openPage(String url, String title) {
        // Only checks that both arguments are non-null; no page is opened here.
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(title, "title");
    }

    @Override // app.feedback.support.FeedbackSupport
    public String getBaseUrl() {
        return "";
    }

    @Override // app.feedback.support.FeedbackSupport
    public String getUserId() {
        return "";
    }

    @Override // app.feedback.support.FeedbackSupport
    public UploadParams getUploadParams() {
        // Feedback is posted to a fixed API path on a host that ServerSetting.rebase derives from
        // a base address, and files go to a separate upload path on the same builder.
        UploadParams.Builder api = new UploadParams.Builder().api("/api/feedback/feedback/add_feedback")
                .host(ServerSetting.rebase("https://api.app.example"));
        String path = AppConstants.tag;
        // A null tag becomes an empty path, so the builder always receives a string.
        if (path == null) {
            path = "";
        }
        return api.path(path).upLoadFileApi("/sapi/media/mw/upload_tmp").build();
    }

    @Override // app.feedback.support.FeedbackSupport
    public String getLocale() {
        return "";
    }

    @Override // app.feedback.support.FeedbackSupport
    public void pickImage(Activity activity, Fragment fragment) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // Styles the activity's status bar as transparent with dark icons, passing 0.2 as the
        // second argument; no picker is started here.
        ImmersionBar bar = ImmersionBar.with(activity);
        bar.transparentStatusBar();
        bar.statusBarDarkFont(true, 0.2f);
        bar.init();
    }

    @Override // app.feedback.support.FeedbackSupport
    public boolean isLoggedIn() {
        return false;
    }

    @Override // app.feedback.support.FeedbackSupport
    public void release() {
    }

    @Override // app.feedback.support.FeedbackSupport
    public void startLogin(Activity activity, Fragment fragment) {
        // Only checks its arguments; no login flow is started.
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
    }
}
