/*
 * Empty type for a view's callback, which both views cast to VideoLayoutController.
 */
package app.surface;

public interface VideoCallback {
}
