/*
 * Names the sources a friend request can come from, each carrying a short string value.
 */
package app.chat.enums;

public enum AddFriendSource {
    FromInputPanel("panel"),
    FromSayHi("hi"),
    FromService("service"),
    FromGreeting("greeting");

    public final String value;

    AddFriendSource(String value) {
        this.value = value;
    }
}
