/*
 * Mutable channel source type that declares no members of its own.
 */
package app.channel.contract;

import app.channel.source.api.MutableChannelSource;

public interface ChannelSink extends MutableChannelSource {
}
