/*
 * Empty generic marker type; the fragment implements it with PanCardStatePresenter, and the
 * presenter stores its view as this type.
 */
package app.pancard.state;

public interface SelectView<T> {

}
