package paycore;

/**
 * The pay SDK version code stored in its preferences ("version_code"), read once per process.
 */
public final class SdkVersion {
    /** Null until read; still empty when the stored version is unknown. */
    public static String versionCode;
}
