/*
 * Declares a single no-argument callback that is invoked when an operation fails.
 */
package pay.helper;

public interface FailureCallback {
    void onFailure();
}
