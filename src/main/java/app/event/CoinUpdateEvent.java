/*
 * Event carrying a change in coins; equality compares only that int.
 */
package app.event;

public final class CoinUpdateEvent {
    public final int changedCoins;

    public CoinUpdateEvent(int i) {
        this.changedCoins = i;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof CoinUpdateEvent) && this.changedCoins == ((CoinUpdateEvent) obj).changedCoins;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // The hash is the count itself: CoinUpdateEvent(5) hashes to 5, and equal events share it.
        return this.changedCoins;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CoinUpdateEvent(changedCoins=");
        stringBuilder.append(this.changedCoins);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
