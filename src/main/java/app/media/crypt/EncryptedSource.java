package app.media.crypt;

/**
 * Result type of {@link app.media.crypt.source.EncryptDetector#detect()}.
 */
public interface EncryptedSource {
}
