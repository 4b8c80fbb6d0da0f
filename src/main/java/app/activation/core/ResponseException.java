package app.activation.core;

/**
 * An activation answer that came back without success: its status and message.
 */
public class ResponseException extends Exception {
    public final int status;

    public ResponseException(int status, String msg) {
        super("status: " + status + ", msg: " + msg);
        this.status = status;
    }
}
