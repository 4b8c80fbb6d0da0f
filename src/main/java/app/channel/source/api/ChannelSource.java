/*
 * Mutable channel source type that adds no members of its own.
 */
package app.channel.source.api;

public interface ChannelSource extends MutableChannelSource {
}
