package app.pancard.upload.ui;

/**
 * Marker for the view a presenter is bound to.
 */
public interface PanCardCallback<T> {
}
