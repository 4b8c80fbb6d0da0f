package ui.metrics;

/**
 * Cached screen metrics; statusBarHeight is 0 until a caller measures and stores it.
 */
public class CoroutineUtils {
    public static int statusBarHeight;
}
