/*
 * An encrypted source that parses either a RandomAccessFile or an InputStream into a VideoInfo,
 * throwing IOException on read failures.
 */
package app.media.crypt.source;

import app.media.crypt.EncryptedSource;
import app.media.crypt.VideoInfo;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public interface BoxOpener extends EncryptedSource
{
    VideoInfo openFile(RandomAccessFile raf) throws IOException;

    VideoInfo openStream(InputStream inputStream) throws IOException;
}
