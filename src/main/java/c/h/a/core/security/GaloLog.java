/*
 * Static logging helpers that prefix every tag with "Galo_" and forward to the shared Logs
 * facility. error and info pass the module text straight through. debug sets the tag on the
 * printer and prints at DEBUG level. logError writes a throwable's message under the fixed tag
 * built by LogTag.
 */
package c.h.a.core.security;

import android.util.Log;

import app.base.logging.core.printer.DefaultLogPrinter;
import app.base.logging.core.printer.LogPrinter;
import app.base.logging.core.printer.Logs;

public class GaloLog {
    public static final GaloLog.LogTag tag = new GaloLog.LogTag("Error");

    public GaloLog() {
    }

    public static void error(String module, String content) {
        Logs.logFormat("Galo_" + module, content, new Object[0]);
    }

    public static void info(String module, String content) {
        Logs.log("Galo_" + module, content);
    }

    public static void debug(String module, String content) {
        String fullTag = "Galo_" + module;
        Object[] args = new Object[0];
        // Assumes Logs.printer is a DefaultLogPrinter, or the casts below throw. The tag is set on
        // the shared printer before printing, so it stays set for later output through that
        // printer.
        LogPrinter printer = Logs.printer;
        String formattedTag = Logs.formatTag(fullTag);
        ((DefaultLogPrinter) printer).setTag(formattedTag);
        ((DefaultLogPrinter) Logs.printer).print(Log.DEBUG, null, content, args);
    }

    public static void logError(Throwable e) {
        // A null throwable logs an empty message.
        Logs.logTag(tag, e == null ? "" : e.getLocalizedMessage());
    }

    static {
        Log.isLoggable("Galo_", Log.VERBOSE);
    }

    public static final class LogTag {
        public final String tag;

        @Override
        public String toString() {
            return this.tag;
        }

        public LogTag(String tag) {
            // The tag text is cut to at most 18 characters after the prefix.
            StringBuilder builder = new StringBuilder("Galo_");
            // Example: "Error" has 5 characters, so overflow is -13, nothing is cut and the tag is
            // "Galo_Error"; a 20-character name keeps its first 18.
            int overflow = tag.length() - 18;
            if (overflow > 0) {
                tag = tag.substring(0, 18);
            }

            this.tag = builder.append(tag).toString();
        }
    }
}
