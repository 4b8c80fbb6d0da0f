/*
 * Keys read from a message's remote extension map, each holding its string key.
 */
package app.chat.enums;

public enum ExtraKey {
    KeyFrom("from"),
    KeyWay("way");

    public final String key;

    ExtraKey(String key) {
        this.key = key;
    }
}
