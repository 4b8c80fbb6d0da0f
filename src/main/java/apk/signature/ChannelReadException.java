package apk.signature;

/**
 * The APK has no readable APK Signing Block.
 */
public class ChannelReadException extends Exception {
    public ChannelReadException(String message) {
        super(message);
    }
}
