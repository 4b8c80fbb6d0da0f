/*
 * One mutable static string, which starts as null.
 */
package app.util;

public final class AppConstants {
    public static String tag;
}
