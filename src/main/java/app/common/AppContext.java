package app.common;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for code that has none of its own; registered as a module
 * application in ModuleRegistry, and given the application by RalmenixApplication.onCreate.
 */
public class AppContext extends Application {
    /** Set by RalmenixApplication.onCreate, in the main process only. */
    public static Application application;
    public static boolean debug;
    /** Set when this module application is created, in every process. */
    public static Context context;
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // The base context is the application's own, so this is the real application.
        context = getApplicationContext();
        appContext = context;
    }

    public static Context get() {
        return application != null ? application : context;
    }

    public static Context getContext() {
        return get();
    }

    public static Context getInstance() {
        return get();
    }
}
