/*
 * Base for channel infos that keep the raw source string and a map of parsed parameters;
 * subclasses fill the map in parse, and it is looked up by name.
 */
package app.channel.source.info;

import android.text.TextUtils;

import app.channel.source.api.ChannelInfo;

import java.util.Map;

public abstract class ParamChannelInfo implements ChannelInfo {
    public String rawInfo = null;
    public Map<String, String> params = null;

    /**
     * Returns null for an empty name, or while params is still null, for example before parse has
     * run.
     */
    public String getParam(String name) {
        if (TextUtils.isEmpty(name) || params == null) {
            return null;
        }

        return params.get(name);
    }

    @Override
    public String getIntactInfo() {
        return rawInfo;
    }

    public abstract void parse(String source);
}
