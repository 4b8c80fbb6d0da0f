package common.text;

import android.widget.TextView;

import player.logging.Logger;

/** String helpers: builders started with a text, joins of parts, text of an input field, and log lines built from parts. */
public final class StringUtils {

    private StringUtils() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder start(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder prefix(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder format(String start) {
        return new StringBuilder(start);
    }

    public static String format(String first, String second) {
        return first + second;
    }

    /** Logs text followed by value as a player warning under tag. */
    public static void format(String text, String value, String tag) {
        Logger.warn(tag, text + value);
    }

    public static String concat(String text, Object value) {
        return text + value;
    }

    public static StringBuilder concat(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    public static String prefixed(String prefix, String text) {
        return prefix + text;
    }

    public static String join(String first, String second) {
        return first + second;
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }

    public static String join(StringBuilder builder, String second, String third) {
        return builder.append(second).append(third).toString();
    }

    public static StringBuilder join(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    public static StringBuilder joinThree(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    public static String finish(StringBuilder builder, Object value, String end) {
        return builder.append(value).append(end).toString();
    }

    /** Appends value and logs the line as a player debug line under tag. */
    public static void appendAndLog(StringBuilder builder, Object value, String tag) {
        Logger.debug(tag, builder.append(value).toString());
    }

    /** Appends value and logs the line as a player debug line under tag. */
    public static void log(StringBuilder builder, Object value, String tag) {
        Logger.debug(tag, builder.append(value).toString());
    }

    public static String getText(TextView view) {
        return view.getText().toString();
    }

    public static String textOf(TextView view) {
        return view.getText().toString();
    }

    public static String getInputText(TextView view) {
        return view.getText().toString();
    }
}
