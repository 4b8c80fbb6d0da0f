/*
 * Empty type; CardPresenter casts its view to CardActivity to reach the screen.
 */
package pay.card.ui;

public interface CardView<T> {

}
