/*
 * Process-wide singleton whose INSTANCE exposes one shared DownloadRegistry through its store
 * field.
 */
package app.download;

public class DownloadHolder {
    public static final DownloadHolder INSTANCE = new DownloadHolder();

    public DownloadRegistry store = new DownloadRegistry();
}
