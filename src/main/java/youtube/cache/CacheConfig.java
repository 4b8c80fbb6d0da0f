/*
 * Mutable public fields holding default cache, download, retry and logging settings; this class
 * neither reads nor validates them.
 */
package youtube.cache;

public class CacheConfig {
    public int cacheEnabled = 1;

    public int downloadEnabled = 1;

    public int retryCount = 0;

    public int sizeLimit = 0;

    public int playEnabled = 1;

    public int prefetchEnabled = 1;

    public int errorCount = 0;
    public String homeUrl = "http://www.youtube.com";
    public int logLevel = 1;
    public int maxRetries = 3;
}
