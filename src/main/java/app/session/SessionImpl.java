package app.session;

import app.session.api.SessionListener;

/**
 * What ModuleRegistry registers for SessionListener; it adds no members.
 */
public class SessionImpl implements SessionListener {
}
