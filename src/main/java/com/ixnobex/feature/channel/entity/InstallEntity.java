/*
 * Holds four install-attribution values (pub, subpub, clickid, deepid) and converts them between
 * two text forms. The static parseV1 and parseV2 factories pass the source string to
 * NmtpChannelInfo or JsonChannelInfo. They map its channel, sub-channel and clickid/deepid params
 * onto a new instance. toV1String and toV2String go the other way, writing the backtick-separated
 * "NMTP:" form or a JSON object. getByKey, the serializers and the Gson field names all use the
 * same key constants, so a key string means the same thing in every form.
 */
package com.ixnobex.feature.channel.entity;

import android.text.TextUtils;
import android.util.Log;

import app.channel.source.info.NmtpChannelInfo;
import app.channel.source.info.JsonChannelInfo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallEntity implements Serializable {
    public static final long serialVersionUID = -2622816596196686670L;
    public static final String KEY_PUB = "pub";
    public static final String KEY_SUB_PUB = "subpub";
    public static final String KEY_CLICK_ID = "clickid";
    public static final String KEY_DEEP_ID = "deepid";

    @SerializedName(KEY_PUB)
    public String pub;
    @SerializedName(KEY_SUB_PUB)
    public String subpub;
    @SerializedName(KEY_CLICK_ID)
    public String clickid;
    @SerializedName(KEY_DEEP_ID)
    public String deepid;

    /**
     * Channel becomes pub and sub-channel becomes subpub, and clickid and deepid are looked up as
     * named params. Whatever NmtpChannelInfo returns for a missing part is stored unchanged,
     * possibly null. The result is logged under the InstallInfoManager tag.
     */
    public static InstallEntity parseV1(String source) {
        NmtpChannelInfo channelInfo = new NmtpChannelInfo();
        channelInfo.parse(source);
        InstallEntity installEntity = new InstallEntity(channelInfo.getChannel(), channelInfo.getSubChannel(), channelInfo.getParam(KEY_CLICK_ID), channelInfo.getParam(KEY_DEEP_ID));
        TextUtils.isEmpty(channelInfo.getChannel());
        Log.i("InstallInfoManager", "origin parseV1 installEntity" + installEntity.toString());
        return installEntity;
    }

    /**
     * Uses the same field mapping as parseV1, but JsonChannelInfo reads the source, matching the
     * JSON text that toV2String writes.
     */
    public static InstallEntity parseV2(String source) {
        JsonChannelInfo channelInfo = new JsonChannelInfo();
        channelInfo.parse(source);
        InstallEntity installEntity = new InstallEntity(channelInfo.getChannel(), channelInfo.getSubChannel(), channelInfo.getParam(KEY_CLICK_ID), channelInfo.getParam(KEY_DEEP_ID));
        TextUtils.isEmpty(channelInfo.getChannel());
        Log.i("InstallInfoManager", "origin parseV2 installEntity" + installEntity.toString());
        return installEntity;
    }


    public InstallEntity(String pub, String subpub, String clickid, String deepid) {
        this.pub = pub;
        this.subpub = subpub;
        this.clickid = clickid;
        this.deepid = deepid;
    }

    public String getClickid() {
        return clickid;
    }

    public String getDeepid() {
        return deepid;
    }

    public String getPub() {
        return pub;
    }

    public String getSubpub() {
        return subpub;
    }

    public void setClickid(String clickid) {
        this.clickid = clickid;
    }

    public void setDeepid(String deepid) {
        this.deepid = deepid;
    }

    public void setPub(String pub) {
        this.pub = pub;
    }

    public void setSubpub(String subpub) {
        this.subpub = subpub;
    }

    /**
     * An unknown or null key gives an empty string, while a known key returns its field as is,
     * which may be null. equals is called on the constants, so a null key is only a miss.
     */
    public String getByKey(String key) {
        if (KEY_PUB.equals(key)) {
            return pub;
        } else if (KEY_SUB_PUB.equals(key)) {
            return subpub;
        } else if (KEY_CLICK_ID.equals(key)) {
            return clickid;
        } else if (KEY_DEEP_ID.equals(key)) {
            return deepid;
        }
        return "";
    }

    //格式:NMTP:pub=xxx`subpub=xxx`clickid=xxx`deepid=xxx
    public String toV1String() {
        // Pairs each key constant with its current field so both serializers can filter and emit
        // them in one loop.
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_PUB, getPub());
        map.put(KEY_SUB_PUB, getSubpub());
        map.put(KEY_CLICK_ID, getClickid());
        map.put(KEY_DEEP_ID, getDeepid());
        String resultValue = "";
        if (!map.isEmpty()) {
            String defaultPrefix = "NMTP:";
            char itemFlag = '`';
            StringBuilder info = null;
            // Pairs come out in HashMap iteration order, which is not tied to the order the keys
            // were put above.
            Set<Map.Entry<String, String>> urlParamsSet = map.entrySet();
            for (Map.Entry entry : urlParamsSet) {
                // Pairs with a null or empty value are dropped. The backtick goes before every
                // kept pair except the first, so no separator leads or trails.
                if (!TextUtils.isEmpty((String) entry.getKey()) && !TextUtils.isEmpty((String) entry.getValue())) {
                    if (info == null) {
                        info = new StringBuilder();
                        info.append((String) entry.getKey());
                        info.append('=');
                        info.append((String) entry.getValue());
                    } else {
                        info.append(itemFlag);
                        info.append((String) entry.getKey());
                        info.append('=');
                        info.append((String) entry.getValue());
                    }
                }
            }
            // The prefix is added only after at least one pair was written. For pub="a",
            // clickid="c" and the rest empty, the result is NMTP: followed by pub=a and clickid=c
            // joined by one backtick.
            if (info != null && !TextUtils.isEmpty(defaultPrefix)) {
                info.insert(0, defaultPrefix);
            }

            if (info != null) {
                resultValue = info.toString();
            }
        }
        // When every field is null or empty, info stays null and the method returns an empty
        // string, not a bare prefix.
        return resultValue;
    }

    // 格式:{"pub":"xxx","subpub":"xxx","clickid":"xxx","deepid":"xxx"}
    public String toV2String() {
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_PUB, getPub());
        map.put(KEY_SUB_PUB, getSubpub());
        map.put(KEY_CLICK_ID, getClickid());
        map.put(KEY_DEEP_ID, getDeepid());

        String resultValue = "";
        if (!map.isEmpty()) {
            // Empty values are skipped here too, but the object is built regardless, so all-empty
            // fields give {} rather than an empty string.
            JSONObject object = new JSONObject();
            Set<Map.Entry<String, String>> urlParamsSet = map.entrySet();
            for (Map.Entry entry : urlParamsSet) {
                if (!TextUtils.isEmpty((String) entry.getKey()) && !TextUtils.isEmpty((String) entry.getValue())) {
                    try {
                        object.putOpt((String) entry.getKey(), entry.getValue());
                    } catch (JSONException e) {
                        // A JSONException on one key is printed and only that key is left out.
                        e.printStackTrace();
                    }
                }
            }
            resultValue = object.toString();
        }
        return resultValue;
    }

    /**
     * Acts as a merge: a null or empty argument leaves the current field as it was. For example,
     * setData("x", null, "", "y") changes only pub and deepid.
     */
    public void setData(String pub, String subpub, String clickid, String deepid) {
        if (!TextUtils.isEmpty(pub)) {
            setPub(pub);
        }
        if (!TextUtils.isEmpty(subpub)) {
            setSubpub(subpub);
        }
        if (!TextUtils.isEmpty(clickid)) {
            setClickid(clickid);
        }
        if (!TextUtils.isEmpty(deepid)) {
            setDeepid(deepid);
        }
    }
}
