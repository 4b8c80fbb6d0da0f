/*
 * Field-less event; instances compare by identity, since no equals is declared.
 */
package app.event;

public final class EmptyEvent {}
