package app.session.api;

/**
 * Registry key for session events; empty marker interface, it declares no methods.
 */
public interface SessionListener {
}
