/*
 * Empty marker interface that declares no members.
 */
package app.channel.contract;

public interface ParamMarker {
}
