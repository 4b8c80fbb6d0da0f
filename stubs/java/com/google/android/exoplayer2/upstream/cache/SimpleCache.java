// Stand-in for ExoPlayer's com.google.android.exoplayer2.upstream.cache.SimpleCache (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * A {@link Cache} that keeps each span in its own file in one folder. File names are
 * {@code <keyId>.<position>.<created>.exo}; the key of each id is kept in an index file in the
 * same folder. A span's last access time is its file's modification time. Only one SimpleCache
 * may use a folder at a time.
 */
public final class SimpleCache implements Cache {

    private static final String TAG = "SimpleCache";
    /**
     * The public SimpleCache keeps its key index in a binary file under another name. An index it
     * wrote is not read by this stub, so the keys of its span files are unknown here.
     */
    private static final String INDEX_FILE_NAME = "cached_content_index.txt";
    private static final String SPAN_SUFFIX = ".exo";

    private static final HashSet<File> lockedCacheDirs = new HashSet<>();

    private final File cacheDir;
    private final CacheEvictor evictor;
    private final HashMap<String, TreeSet<CacheSpan>> spansByKey = new HashMap<>();
    private final HashMap<String, Integer> idsByKey = new HashMap<>();
    private final HashMap<Integer, String> keysById = new HashMap<>();
    private final HashSet<String> writeLockedKeys = new HashSet<>();
    private long totalSpace;
    private boolean released;

    /** Whether a SimpleCache instance is using {@code cacheFolder}. */
    public static synchronized boolean isCacheFolderLocked(File cacheFolder) {
        return lockedCacheDirs.contains(cacheFolder.getAbsoluteFile());
    }

    private static synchronized boolean lockFolder(File cacheDir) {
        return lockedCacheDirs.add(cacheDir.getAbsoluteFile());
    }

    private static synchronized void unlockFolder(File cacheDir) {
        lockedCacheDirs.remove(cacheDir.getAbsoluteFile());
    }

    /**
     * Opens the cache in {@code cacheDir} (made if missing) and loads the spans already there.
     *
     * @throws IllegalStateException if another SimpleCache uses the folder
     */
    public SimpleCache(File cacheDir, CacheEvictor evictor) {
        if (!lockFolder(cacheDir)) {
            throw new IllegalStateException("Another SimpleCache instance uses the folder: "
                    + cacheDir);
        }
        this.cacheDir = cacheDir;
        this.evictor = evictor;
        synchronized (this) {
            initialize();
        }
    }

    @Override
    public synchronized void release() {
        if (released) {
            return;
        }
        released = true;
        spansByKey.clear();
        writeLockedKeys.clear();
        totalSpace = 0;
        unlockFolder(cacheDir);
        notifyAll();
    }

    @Override
    public synchronized NavigableSet<CacheSpan> getCachedSpans(String key) {
        TreeSet<CacheSpan> spans = spansByKey.get(key);
        return spans == null ? new TreeSet<CacheSpan>() : new TreeSet<>(spans);
    }

    @Override
    public synchronized Set<String> getKeys() {
        return new HashSet<>(spansByKey.keySet());
    }

    @Override
    public synchronized long getCacheSpace() {
        return totalSpace;
    }

    @Override
    public synchronized CacheSpan startReadWrite(String key, long position)
            throws InterruptedException, CacheException {
        while (true) {
            CacheSpan span = startReadWriteNonBlocking(key, position);
            if (span != null) {
                return span;
            }
            wait();
        }
    }

    @Override
    public synchronized CacheSpan startReadWriteNonBlocking(String key, long position)
            throws CacheException {
        checkNotReleased();
        CacheSpan span = getSpan(key, position);
        if (span.isCached) {
            return touch(span);
        }
        if (writeLockedKeys.add(key)) {
            return span;
        }
        return null;
    }

    @Override
    public synchronized File startFile(String key, long position, long maxLength)
            throws CacheException {
        checkNotReleased();
        if (!writeLockedKeys.contains(key)) {
            throw new IllegalStateException("Key not locked for writing: " + key);
        }
        if (!cacheDir.exists()) {
            // The folder was deleted from outside: forget what was in it.
            removeAllSpans();
            if (!cacheDir.mkdirs() && !cacheDir.isDirectory()) {
                throw new CacheException("Cannot make cache folder " + cacheDir);
            }
        }
        evictor.onStartFile(this, key, position, maxLength);
        int id = getOrAddKeyId(key);
        // Span files are named id.position.time.exo here. The public class ends its names with
        // .v3.exo, so such a name splits into four parts. parseFileName then returns null, and
        // initialize deletes the file.
        return new File(cacheDir,
                id + "." + position + "." + System.currentTimeMillis() + SPAN_SUFFIX);
    }

    @Override
    public synchronized void commitFile(File file) throws CacheException {
        checkNotReleased();
        long[] parsed = parseFileName(file.getName());
        // The public class also checks that the span's key is locked for writing before it commits
        // the file; this stub accepts any file whose id is in the index.
        String key = parsed == null ? null : keysById.get((int) parsed[0]);
        if (key == null) {
            throw new CacheException("Not a file of this cache: " + file);
        }
        if (!file.exists()) {
            return;
        }
        if (file.length() == 0) {
            file.delete();
            return;
        }
        long now = System.currentTimeMillis();
        file.setLastModified(now);
        addSpan(new CacheSpan(key, parsed[1], file.length(), now, file));
    }

    @Override
    public synchronized void releaseHoleSpan(CacheSpan holeSpan) {
        writeLockedKeys.remove(holeSpan.key);
        notifyAll();
    }

    @Override
    public synchronized void removeSpan(CacheSpan span) throws CacheException {
        TreeSet<CacheSpan> spans = spansByKey.get(span.key);
        if (spans == null) {
            return;
        }
        CacheSpan stored = spans.floor(span);
        if (stored == null || stored.position != span.position) {
            return;
        }
        spans.remove(stored);
        if (spans.isEmpty()) {
            spansByKey.remove(span.key);
        }
        totalSpace -= stored.length;
        if (stored.file != null && stored.file.exists() && !stored.file.delete()) {
            Log.w(TAG, "Failed to delete " + stored.file);
        }
        evictor.onSpanRemoved(this, stored);
    }

    @Override
    public synchronized boolean isCached(String key, long position, long length) {
        return getCachedLength(key, position, length) >= length;
    }

    @Override
    public synchronized long getCachedLength(String key, long position, long length) {
        if (length == C.LENGTH_UNSET) {
            length = Long.MAX_VALUE;
        }
        CacheSpan span = getSpan(key, position);
        if (!span.isCached) {
            return -Math.min(span.isOpenEnded() ? Long.MAX_VALUE : span.length, length);
        }
        long queryEnd = position + length;
        if (queryEnd < 0) {
            queryEnd = Long.MAX_VALUE;
        }
        long currentEnd = span.position + span.length;
        if (currentEnd < queryEnd) {
            for (CacheSpan next : spansByKey.get(key).tailSet(span, false)) {
                if (next.position > currentEnd) {
                    break;
                }
                currentEnd = Math.max(currentEnd, next.position + next.length);
                if (currentEnd >= queryEnd) {
                    break;
                }
            }
        }
        return Math.min(currentEnd - position, length);
    }

    /** The cached span holding {@code position}, or the hole from there to the next cached span. */
    private CacheSpan getSpan(String key, long position) {
        while (true) {
            TreeSet<CacheSpan> spans = spansByKey.get(key);
            if (spans == null) {
                return new CacheSpan(key, position, C.LENGTH_UNSET, C.TIME_UNSET, null);
            }
            CacheSpan probe = new CacheSpan(key, position, C.LENGTH_UNSET, C.TIME_UNSET, null);
            CacheSpan floor = spans.floor(probe);
            if (floor != null && floor.position + floor.length > position) {
                if (floor.file.exists()) {
                    return floor;
                }
                // Deleted from outside: drop it and look again.
                removeStaleSpans();
                continue;
            }
            CacheSpan ceiling = spans.ceiling(probe);
            long length = ceiling == null ? C.LENGTH_UNSET : ceiling.position - position;
            return new CacheSpan(key, position, length, C.TIME_UNSET, null);
        }
    }

    /** Records an access: a new span instance with the current time replaces the old one. */
    private CacheSpan touch(CacheSpan span) {
        long now = System.currentTimeMillis();
        // The public class records an access by renaming the span file to a name with the new
        // time. This stub keeps the name and only sets the file's modification time, which
        // initialize later reads back as the last access time.
        span.file.setLastModified(now);
        CacheSpan touched = new CacheSpan(span.key, span.position, span.length, now, span.file);
        TreeSet<CacheSpan> spans = spansByKey.get(span.key);
        spans.remove(span);
        spans.add(touched);
        evictor.onSpanTouched(this, span, touched);
        return touched;
    }

    private void addSpan(CacheSpan span) {
        TreeSet<CacheSpan> spans = spansByKey.get(span.key);
        if (spans == null) {
            spans = new TreeSet<>();
            spansByKey.put(span.key, spans);
        }
        CacheSpan replaced = spans.floor(span);
        if (replaced != null && replaced.position == span.position) {
            // A newer file for the same start replaces the old one.
            spans.remove(replaced);
            totalSpace -= replaced.length;
            if (replaced.file != null && !replaced.file.equals(span.file)) {
                replaced.file.delete();
            }
            evictor.onSpanRemoved(this, replaced);
        }
        spans.add(span);
        totalSpace += span.length;
        evictor.onSpanAdded(this, span);
    }

    private void removeStaleSpans() {
        for (TreeSet<CacheSpan> spans : new HashMap<>(spansByKey).values()) {
            for (CacheSpan span : new TreeSet<>(spans)) {
                if (!span.file.exists()) {
                    try {
                        removeSpan(span);
                    } catch (CacheException e) {
                        // removeSpan does not fail for a missing file.
                    }
                }
            }
        }
    }

    private void removeAllSpans() {
        for (TreeSet<CacheSpan> spans : new HashMap<>(spansByKey).values()) {
            for (CacheSpan span : new TreeSet<>(spans)) {
                try {
                    removeSpan(span);
                } catch (CacheException e) {
                    // removeSpan does not fail for a missing file.
                }
            }
        }
    }

    private void initialize() {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        readIndex();
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (INDEX_FILE_NAME.equals(name) || !name.endsWith(SPAN_SUFFIX)) {
                    continue;
                }
                long[] parsed = parseFileName(name);
                String key = parsed == null ? null : keysById.get((int) parsed[0]);
                if (key == null || file.length() == 0) {
                    file.delete();
                    continue;
                }
                addSpan(new CacheSpan(key, parsed[1], file.length(), file.lastModified(), file));
            }
        }
        evictor.onCacheInitialized();
    }

    /** Returns {id, position} from a span file name, or null if the name is not one. */
    private static long[] parseFileName(String name) {
        if (!name.endsWith(SPAN_SUFFIX)) {
            return null;
        }
        String[] parts = name.substring(0, name.length() - SPAN_SUFFIX.length()).split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            return new long[] {Integer.parseInt(parts[0]), Long.parseLong(parts[1])};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private int getOrAddKeyId(String key) throws CacheException {
        Integer id = idsByKey.get(key);
        if (id != null) {
            return id;
        }
        int newId = 0;
        while (keysById.containsKey(newId)) {
            newId++;
        }
        idsByKey.put(key, newId);
        keysById.put(newId, key);
        writeIndex();
        return newId;
    }

    private void readIndex() {
        File indexFile = new File(cacheDir, INDEX_FILE_NAME);
        if (!indexFile.exists()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(indexFile), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int tab = line.indexOf('\t');
                if (tab <= 0) {
                    continue;
                }
                try {
                    int id = Integer.parseInt(line.substring(0, tab));
                    String key = URLDecoder.decode(line.substring(tab + 1), "UTF-8");
                    idsByKey.put(key, id);
                    keysById.put(id, key);
                } catch (IllegalArgumentException e) {
                    // A damaged line: its files are deleted as unknown.
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Cannot read cache index: " + e);
        }
    }

    /** Writes the whole key index to a temporary file, then renames it over the old one. */
    private void writeIndex() throws CacheException {
        File indexFile = new File(cacheDir, INDEX_FILE_NAME);
        File tempFile = new File(cacheDir, INDEX_FILE_NAME + ".tmp");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(tempFile), "UTF-8")) {
            Iterator<Map.Entry<Integer, String>> entries = keysById.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<Integer, String> entry = entries.next();
                writer.write(entry.getKey() + "\t" + encode(entry.getValue()) + "\n");
            }
        } catch (IOException e) {
            throw new CacheException(e);
        }
        if (!tempFile.renameTo(indexFile)) {
            indexFile.delete();
            if (!tempFile.renameTo(indexFile)) {
                throw new CacheException("Cannot write cache index " + indexFile);
            }
        }
    }

    private static String encode(String key) throws UnsupportedEncodingException {
        return URLEncoder.encode(key, "UTF-8");
    }

    private void checkNotReleased() throws CacheException {
        if (released) {
            throw new CacheException("Cache has been released");
        }
    }
}
