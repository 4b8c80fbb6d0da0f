/*
 * Enum of four message kinds with no fields or behaviour.
 */
package app.call;

public enum MessageType {
    VoiceMsg,
    Text,
    Image,
    Emoji;

    MessageType() {
    }
}
