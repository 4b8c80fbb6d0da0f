/*
 * Keeps strings on disk under string keys, one file per key in a pay_sdk_cache folder under the
 * app cache directory. A single lazily built instance scans that folder once to seed a map from
 * each file to its last-use time and a running byte total. get and put then update both as they
 * read and write. A missing or unreadable file reads as null, and a failed write leaves the totals
 * as they were.
 */
package app.pay.sdk.common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** The pay SDK's disk cache of lists and configs: one file per key, holding a JSON string, in the app's cache directory. */
public final class CacheManager {
    private static CacheManager instance;

    public final Store store;

    /** The cache's directory, its files with their last use, and their total size in bytes. */
    public static final class Store {
        public final File directory;
        public final Map<File, Long> entries = Collections.synchronizedMap(new HashMap<>());
        public final AtomicLong size = new AtomicLong();

        Store(File directory) {
            this.directory = directory;
        }
    }

    /**
     * Counts files already in the folder, taking each modification time as its last use; listFiles
     * returns null when the folder cannot be listed, and then nothing is counted.
     */
    private CacheManager(File directory) {
        directory.mkdirs();
        store = new Store(directory);
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                store.entries.put(file, file.lastModified());
                store.size.addAndGet(file.length());
            }
        }
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(new File(context.getApplicationContext().getCacheDir(), "pay_sdk_cache"));
        }
        return instance;
    }

    /** Null when nothing is cached under the key or it cannot be read. */
    public String get(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length; if the stream ends early, only the bytes
            // actually read become the string.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            store.entries.put(file, System.currentTimeMillis());
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void put(String key, String value) {
        File file = fileOf(key);
        // The length is 0 for a file not yet written, so the delta below counts the whole new
        // file. For example, 0 to 120 bytes adds 120, and rewriting 120 bytes as 80 subtracts 40.
        long before = file.length();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        store.size.addAndGet(file.length() - before);
        store.entries.put(file, System.currentTimeMillis());
    }

    private File fileOf(String key) {
        // The file is named by the key's hashCode in decimal, so keys with equal hash codes share
        // one file.
        return new File(store.directory, String.valueOf(key.hashCode()));
    }
}
