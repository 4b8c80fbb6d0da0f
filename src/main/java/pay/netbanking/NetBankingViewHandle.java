/*
 * Empty generic marker interface; it declares no members.
 */
package pay.netbanking;

public interface NetBankingViewHandle<T> {
}
