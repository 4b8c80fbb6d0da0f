/*
 * Holds one Gson-mapped home-page section: a type string, an enabled flag, a priority and its list
 * of PayNativeListData rows. Sections compare by priority.
 */
package com.lanreza.paysdk.pay.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeConfig implements Comparable<HomeConfig> {
    /**
     * These are the known values for the type field, but Gson copies the JSON "type" string as is,
     * so nothing ties the field to them.
     */
    public static final String TYPE_CARD = "card";
    public static final String TYPE_OPTIONS = "options";
    public static final String TYPE_OTHERS = "others";
    public static final String TYPE_RECENTLY = "recently";
    @SerializedName(value="list")
    public List<PayNativeListData> dataList;
    @SerializedName(value="enable")
    public int mEnable;
    @SerializedName(value="priority")
    public int priority;
    @SerializedName(value="type")
    public String type;

    @Override
    public int compareTo(HomeConfig other) {
        // Orders sections by ascending priority. For priorities 2 and 5 this gives 2 - 5 = -3, so
        // the 2 sorts first.
        return this.priority - other.priority;
    }

    public List<PayNativeListData> getDataList() {
        return this.dataList;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getType() {
        return this.type;
    }

    public boolean isEnable() {
        // Only 1 counts as enabled; 0, a missing JSON key (default 0) or any other value gives
        // false.
        return this.mEnable == 1;
    }

    public void setDataList(List<PayNativeListData> dataList) {
        this.dataList = dataList;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setType(String type) {
        this.type = type;
    }
}
