package app.network2;

/**
 * The one setting that points every server the app calls at another host: the system property
 * {@code ralmenix.server}, a base such as http://127.0.0.1:8080 (the backend stand-in in
 * stubs/server). Each URL keeps its path and takes that base's scheme, host and port. Unset, a URL
 * stays as it is.
 */
public final class ServerSetting {
    public static final String PROPERTY = "ralmenix.server";

    private ServerSetting() {
    }

    public static String rebase(String url) {
        String base = System.getProperty(PROPERTY);
        int scheme = url == null ? -1 : url.indexOf("://");
        if (base == null || base.isEmpty() || scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        // a URL without a path (a bare host) stays without one, so host + "/api..." joins cleanly
        return base + (path < 0 ? "" : url.substring(path));
    }
}
