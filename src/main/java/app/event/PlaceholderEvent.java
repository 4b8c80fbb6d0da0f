/*
 * Field-less event type; instances compare by identity.
 */
package app.event;

public final class PlaceholderEvent {}
