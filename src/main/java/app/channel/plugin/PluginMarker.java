/*
 * Empty marker interface with no declared members.
 */
package app.channel.plugin;

public interface PluginMarker {
}
