/*
 * A callback told which group and key changed, with a reader for the new value.
 */
package app.config.setting;

public interface ValueListener {
   void onValueChanged(String groupName, String key, ConfigReader value);
}
