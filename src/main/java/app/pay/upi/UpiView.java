/*
 * Empty marker interface for UPI screens, typed by their presenter P.
 */
package app.pay.upi;

public interface UpiView<P> {
}
