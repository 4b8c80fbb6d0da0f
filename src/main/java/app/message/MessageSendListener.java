/*
 * Lets a caller learn the error code when a message send fails.
 */
package app.message;

public interface MessageSendListener {
  void onFailed(int code);
}
