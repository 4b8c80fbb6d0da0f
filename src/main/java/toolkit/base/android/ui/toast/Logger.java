/*
 * Short-toast helpers: every public method forwards to one of two private helpers, one for text
 * and one for a string resource id.
 */
package toolkit.base.android.ui.toast;

import android.content.Context;
import android.widget.Toast;

/** Shows short toasts from a string resource or a text. */
public final class Logger {

    private Logger() {
    }

    private static void text(Context context, CharSequence text) {
        // Toast.makeText throws when the calling thread has no Looper, so these helpers are for
        // the main thread or a looper thread.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    private static void res(Context context, int resId) {
        // resId is resolved against context; an id that names no string throws
        // Resources.NotFoundException.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String text) {
        text(context, text);
    }

    /**
     * The int overloads take a resource id, not a number to print: show(context, 5) looks up
     * resource 5.
     */
    public static void show(Context context, int resId) {
        res(context, resId);
    }

    public static void showToast(Context context, String text) {
        text(context, text);
    }

    public static void showToast(Context context, int resId) {
        res(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        res(context, resId);
    }

    public static void showMessage(Context context, int resId) {
        res(context, resId);
    }

    public static void showText(Context context, String text) {
        text(context, text);
    }

    public static void toast(Context context, String text) {
        text(context, text);
    }

    public static void toast(Context context, int resId) {
        res(context, resId);
    }

    public static void toastRes(Context context, int resId) {
        res(context, resId);
    }

    /** Shows a hint, such as an input that is not valid. */
    public static void warn(Context context, int resId) {
        // Nothing goes to logcat; warn, like log below, only shows a toast.
        res(context, resId);
    }

    /** Shows a result message. */
    public static void log(Context context, String text) {
        text(context, text);
    }
}
