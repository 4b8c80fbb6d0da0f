/*
 * Adapts an encrypted local file to ExoPlayer's BaseDataSource contract. open() takes the path
 * from the DataSpec URI, strips one of two literal marker suffixes, opens that path through the
 * app's FileDataSource and seeks to the requested position. read() and seek() then forward to that
 * FileDataSource, and close() releases it. The opened flag pairs transferStarted in open with a
 * single transferEnded in close, so listeners see each transfer end once even if close runs twice.
 */
package app.datasource;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import app.media.crypt.source.FileDataSource;

import java.io.IOException;

public final class EncryptedFileDataSource extends BaseDataSource {

    public Uri uri;
    public FileDataSource file;
    /**
     * Set only after open succeeds; close reads it to decide whether transferEnded is owed, so a
     * failed open never reports an end.
     */
    public boolean opened;

    public EncryptedFileDataSource() {
        // false marks this source as not a network source for the transfer listeners.
        super(false);
    }

    @Override
    public void close() throws DataSourceException {
        uri = null;
        try {
            if (file != null) {
                file.close();
            }
        } catch (IOException e) {
            throw new DataSourceException(e);
        } finally {
            // Cleared in finally so the reference is dropped even when closing the file throws.
            file = null;
            if (opened) {
                opened = false;
                transferEnded();
            }
        }
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public long open(DataSpec dataSpec) throws DataSourceException {
        try {
            this.uri = dataSpec.uri;
            // Called before the null check, so listeners see the initializing event even when the
            // URI turns out to be missing.
            transferInitializing(dataSpec);
            if (uri == null) {
                throw new IOException("dataSpec.uri is empty.");
            }
            String filePath = uri.getPath();
            boolean isAudio = false;
            if (filePath == null || "".equals(filePath)) {
                throw new IOException("filePath is empty.");
            } else {
                // Example: "/x/clip.mp4.ENCRYPT_AUDIO_SUFFIX" opens "/x/clip.mp4" with isAudio
                // true; a path with neither suffix is opened unchanged as non-audio.
                if (filePath.endsWith(".ENCRYPT_VIDEO_SUFFIX")) {
                    int endPos = filePath.length() - ".ENCRYPT_VIDEO_SUFFIX".length();
                    filePath = filePath.substring(0, endPos);
                } else if (filePath.endsWith(".ENCRYPT_AUDIO_SUFFIX")) {
                    int endPos = filePath.length() - ".ENCRYPT_AUDIO_SUFFIX".length();
                    isAudio = true;
                    filePath = filePath.substring(0, endPos);
                }
            }
            file = new FileDataSource(isAudio);
            file.open(filePath);
            file.seek(dataSpec.position);
        } catch (IOException e) {
            throw new DataSourceException(e);
        }
        opened = true;
        transferStarted(dataSpec);
        // The length reported to the player is whatever available() gives after the seek, not
        // dataSpec.length.
        return file.available();
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws DataSourceException {
        // Stays 0 when no file is open, so a read before open or after close returns 0 rather than
        // end of input.
        int bytesRead = 0;
        try {
            if (file != null) {
                bytesRead = file.read(buffer, offset, readLength);
            }
        } catch (IOException e) {
            throw new DataSourceException(e);
        }
        if (bytesRead > 0) {
            bytesTransferred(bytesRead);
        }
        return bytesRead;
    }

    @Override
    public void seek(long offset) throws IOException {
        if (null != file) {
            file.seek(offset);
        }
    }

    @Override
    public String getScheme() {
        return "file";
    }

    /**
     * Wraps each IOException from the file layer so callers of open, read and close see a single
     * exception type from this source.
     */
    public static class DataSourceException extends IOException {

        public DataSourceException(IOException cause) {
            super(cause);
        }

    }

}
