package app.channel.vendor.plugin;

import app.channel.plugin.PluginMarker;

/**
 * What ModuleRegistry registers for PluginMarker; it adds no members.
 */
public class PluginChannelFactory implements PluginMarker {
}
