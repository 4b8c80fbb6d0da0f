package app.base.logging.core.printer;

/** Destination of tagged log messages. */
public interface LogPrinter {
    void print(String tag, String message);
}
