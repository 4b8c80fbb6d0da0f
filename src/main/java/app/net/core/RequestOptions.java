package app.net.core;

/**
 * Options of one request: for how many seconds its reply is served again from memory (0: never).
 */
public class RequestOptions {
    public int cacheSeconds;
}
