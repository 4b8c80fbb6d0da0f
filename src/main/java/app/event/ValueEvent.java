/*
 * Event carrying one int count, compared by identity.
 */
package app.event;

public final class ValueEvent {
    public final int count;

    public ValueEvent(int i) {
        this.count = i;
    }
}
