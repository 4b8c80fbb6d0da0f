/*
 * Describes one wallet entry: a name passed to HeaderListData and read back through getName(),
 * plus a code, an icon string and an enabled flag read from JSON.
 */
package com.lanreza.paysdk.pay.model;

import com.google.gson.annotations.SerializedName;

public class Wallets extends HeaderListData implements Cloneable {
    public static final String CODE = "code";
    public static final String NAME = "name";
    @SerializedName(value="code")
    public String mCode;
    @SerializedName(value="enable")
    public int mEnable;
    @SerializedName(value="icon")
    public String mIconUri;

    /**
     * Copies the name, code, icon and enabled flag field by field from another entry.
     */
    public Wallets(Wallets old) {
        super(old.getName());
        this.mCode = old.getCode();
        this.mIconUri = old.getIcon();
        this.mEnable = old.mEnable;
    }

    /**
     * Leaves mEnable at 0, so isEnable() is false until it is set.
     */
    public Wallets(String name, String code, String icon) {
        super(name);
        this.mCode = code;
        this.mIconUri = icon;
    }

    public String getCode() {
        return this.mCode;
    }

    public String getIcon() {
        return this.mIconUri;
    }

    public boolean isEnable() {
        return this.mEnable == 1;
    }
}
