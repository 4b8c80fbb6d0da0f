/*
 * Builds the module's cache directory under the app's private storage, creates it if absent, and
 * stores its path in the map under the key "info"; the constructor also sets the shared debug
 * flag.
 */
package c.h.a.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;

public class CacheMap extends HashMap<String, String> {

    public static CacheMap instance;

    public static boolean isDebug;

    public CacheMap(Context context, boolean isDebug) {
        this.isDebug = isDebug;
        // Falls back from getFilesDir to a private "GameCenter" directory and then to the system
        // data directory, so file is non-null before the path is built.
        File file = context.getFilesDir();
        if (file == null) {
            file = context.getDir("GameCenter", Context.MODE_PRIVATE);
        }

        if (file == null) {
            file = Environment.getDataDirectory();
        }
        StringBuilder baseCacheDir = new StringBuilder(file.getAbsolutePath());
        baseCacheDir.append(File.separator).append("GameCenter").append(File.separator);

        final String infoKey = "info";

        StringBuilder sb = new StringBuilder(baseCacheDir.toString()).append(infoKey);
        sb.append(File.separator);
        baseCacheDir = sb;

        File baseFile = new File(baseCacheDir.toString());
        if (!baseFile.exists()) {
            baseFile.mkdirs();
        }

        // Example: with files directory F, the stored value is F/GameCenter/info/ using the
        // platform separator. It ends in a separator so callers can append file names directly.
        put(infoKey, baseCacheDir.toString());
    }

}
