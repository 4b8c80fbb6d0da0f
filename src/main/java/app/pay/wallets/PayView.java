/*
 * Marker interface with no methods, typed by its paired presenter.
 */
package app.pay.wallets;

public interface PayView<T> {
}
