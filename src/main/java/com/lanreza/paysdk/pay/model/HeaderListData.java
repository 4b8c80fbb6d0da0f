package com.lanreza.paysdk.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * A row of the pay lists. A plain HeaderListData is a section header; NetBanking, Wallets, Card
 * and UpiClient rows extend it and carry the name shown on the row.
 */
public class HeaderListData {
    @SerializedName(value="name")
    public String mName;

    public HeaderListData(String name) {
        this.mName = name;
    }

    public String getName() {
        return this.mName;
    }
}
