/*
 * Enum of two online kinds with an empty constructor and no data.
 */
package app.login;

public enum OnlineType {
    AnchorOnline,
    MoneyOnline;

    OnlineType() {
    }
}
