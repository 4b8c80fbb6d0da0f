package app.feedback;

import android.app.Application;

/**
 * The feedback module's application: it keeps itself, attached to the app's base context, for the
 * module's file work (cache dirs of the feedback uploads).
 */
public final class FeedbackApplication extends Application {
    public static Application application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }
}
