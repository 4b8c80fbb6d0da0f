package app.channel.source;

import app.channel.contract.ParamMarker;

/**
 * What ModuleRegistry registers for ParamMarker; it adds no members.
 */
public class ParamChannelSource implements ParamMarker {
}
