/*
 * Parses an ampersand-separated query string of name=value pairs. The channel is utm_source, or
 * the youtubeads flag when utm_source is empty, and the sub-channel is utm_campaign.
 */
package app.channel.source.info;

import android.text.TextUtils;

import app.core.util.Logger;

import java.util.HashMap;

public class UtmChannelInfo extends ParamChannelInfo {

    @Override
    public String getChannel() {
        String retStr = getParam("utm_source");
        if(TextUtils.isEmpty(retStr)){
            retStr = getParam("youtubeads");
        }
        return retStr;
    }

    @Override
    public String getSubChannel() {
        return getParam("utm_campaign");
    }

    @Override
    public void parse(String campaign) {
        if (TextUtils.isEmpty(campaign)) return;

        rawInfo = campaign;
        String decode = Logger.isEncoded(campaign) ? Logger.decode(campaign) : campaign;
        params = Logger.parseParams(decode, '&', '=', true, Logger.getParamValues());

        String youtubeAdsString = "";
        // The check runs on the raw campaign string, not the decoded one. Any occurrence, for
        // example utm_source=youtubeads, adds a youtubeads entry whose value is that same word.
        if(campaign.contains("youtubeads")){
            youtubeAdsString = "youtubeads";
        }

        if(!TextUtils.isEmpty(youtubeAdsString)){
            if(params == null){
                params = new HashMap<>();
            }
            params.put("youtubeads", youtubeAdsString);
        }
    }
}
