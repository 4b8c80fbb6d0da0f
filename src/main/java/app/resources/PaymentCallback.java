/*
 * Receives a result string with its data, and a separate completion signal.
 */
package app.resources;

public interface PaymentCallback {
    void onResult(String result, String data);

    void onCompleted();
}
