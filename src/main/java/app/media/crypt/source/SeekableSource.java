/*
 * A random-access byte source: open a path, read into a buffer, seek, ask how many bytes are
 * available, and close.
 */
package app.media.crypt.source;

import java.io.IOException;

public interface SeekableSource
{
    void open(String path) throws IOException;

    int read(byte[] buffer, int offset, int length) throws IOException;

    long seek(long position) throws IOException;

    long available();

    void close() throws IOException;
}
