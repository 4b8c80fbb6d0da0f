/*
 * Receives the phone number fetched for an order, or a fallback.
 */
package app.pay.order;

public interface PhoneCallback {
    void onPhoneResult(String phone);
}
