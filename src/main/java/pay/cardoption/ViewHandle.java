/*
 * Empty generic marker interface; it declares no members.
 */
package pay.cardoption;

public interface ViewHandle<T> {
}
