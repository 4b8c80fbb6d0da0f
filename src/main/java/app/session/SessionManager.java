package app.session;

import app.activation.model.SessionMarker;

/**
 * What ModuleRegistry registers for SessionMarker; it adds no members.
 */
public class SessionManager implements SessionMarker {
}
