package app.activation.model;

/**
 * Registry key for the session module; empty marker interface, it declares no methods.
 */
public interface SessionMarker {
}
