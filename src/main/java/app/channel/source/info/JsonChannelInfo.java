/*
 * Parses channel data held as a JSON object, where the pub entry is the channel and the subpub
 * entry is the sub-channel. Input that is not already wrapped in braces first goes through
 * Logger.decode. Each non-empty value is then decoded again and has param values substituted
 * before it is stored.
 */
package app.channel.source.info;

import android.text.TextUtils;

import app.channel.contract.ParamValue;
import app.core.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonChannelInfo extends ParamChannelInfo {

    @Override
    public String getChannel() {
        return getParam("pub");
    }

    @Override
    public String getSubChannel() {
        return getParam("subpub");
    }

    @Override
    public void parse(String extraInfo) {
        // Empty input returns before anything changes, so any earlier rawInfo and params are kept.
        if (TextUtils.isEmpty(extraInfo)) return;

        rawInfo = extraInfo;
        String decode = extraInfo;
        // Braces at both ends are taken as plain JSON; for example, {"pub":"x"} is parsed as it
        // is, while any other input is decoded first.
        if (!extraInfo.startsWith("{") || !extraInfo.endsWith("}")) {
            decode = Logger.decode(extraInfo);
        }

        List<ParamValue> values = Logger.getParamValues();
        HashMap<String, String> params = null;
        JSONObject json = null;
        try {
            json = new JSONObject(decode);
            String key;
            String jsonPart;
            Iterator<String> keys = json.keys();
            params = new HashMap<>();
            while (keys.hasNext()) {
                key = keys.next().toString();
                if (TextUtils.isEmpty(key)) continue;
                jsonPart = json.getString(key);
                if (TextUtils.isEmpty(jsonPart)) continue;
                jsonPart = Logger.decode(jsonPart);
                jsonPart = Logger.replaceParams(jsonPart, values);
                params.put(key, jsonPart);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If the constructor throws, params ends up null. If a later getString fails, params holds
        // only the entries gathered before the failing key. Either way, it replaces any earlier
        // map.
        this.params = params;
    }
}
