package app.channel.vendor.extra;

import app.channel.extra.ExtraMarker;

/**
 * What ModuleRegistry registers for ExtraMarker; it adds no members.
 */
public class ExtraChannelFactory implements ExtraMarker {
}
