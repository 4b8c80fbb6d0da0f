/*
 * A callback for a finished fetch, told whether the configuration changed.
 */
package app.config.setting;

public interface FetchListener {
   void onFetched(boolean isChanged);
}
