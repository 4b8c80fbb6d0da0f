/*
 * Two callbacks for a retry prompt: one for skipping and one for retrying.
 */
package app.pay;

public interface RetryCallback {
    void onRetrySkipped();
    void onRetryClicked();
}
