package paylib.sdk.core.common;

import android.app.Activity;

import java.io.File;

/** File helpers of the PAN card image picker: a file's size and the cache file a compressed image goes to. */
public final class Crypto {
    private Crypto() {
    }

    /** Size in bytes; 0 when the file does not exist. */
    public static long fileSize(String path) {
        return new File(path).length();
    }

    /** The one cache file each compression overwrites. */
    public static File cacheFile(Activity activity) {
        return new File(activity.getCacheDir(), "pan_card_compressed.jpg");
    }
}
