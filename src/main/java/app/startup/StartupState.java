/*
 * Process-wide holder for a volatile initialized flag read across threads.
 */
package app.startup;

public final class StartupState {

    public static final StartupState INSTANCE = new StartupState();

    public static volatile boolean initialized;
}
