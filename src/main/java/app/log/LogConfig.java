package app.log;

import java.util.ArrayList;
import java.util.List;

/** Settings of {@link Logger}: lowest priority written, appenders and line-start formatter. */
public class LogConfig {

    /** Receives each line that passes the level. */
    public interface Appender {
        void append(int priority, String tag, String message);
    }

    /** Writes the start of a line into the given builder and returns it. */
    public interface Formatter {
        CharSequence format(StringBuilder builder);
    }

    /** Lowest android.util.Log priority that is written. */
    public int level;

    public List<Appender> appenders = new ArrayList<>();

    public Formatter threadIdFormatter;

    /** Returns the finished config to install as {@link Logger#config}. */
    public LogConfig build() {
        return this;
    }
}
