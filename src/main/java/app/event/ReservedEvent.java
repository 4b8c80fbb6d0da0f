/*
 * Empty event type with no fields; instances compare by identity.
 */
package app.event;

public final class ReservedEvent {
}
