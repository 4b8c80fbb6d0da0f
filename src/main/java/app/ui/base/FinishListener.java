/*
 * Callback interface with a single no-argument completion notification.
 */
package app.ui.base;

public interface FinishListener<T> {
    void onComplete();
}
