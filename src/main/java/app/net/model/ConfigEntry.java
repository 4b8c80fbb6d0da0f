/*
 * Plain holder pairing a string value with an enabled switch, off by default.
 */
package app.net.model;

public class ConfigEntry {
    public boolean enabled = false;
    public String value;
}
