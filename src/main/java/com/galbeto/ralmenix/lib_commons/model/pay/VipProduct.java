/*
 * A subscription product: a Product with an id, a name (JSON "product_name"), a level, a duration
 * and a filter. The string getters return "" instead of null, and the int fields default to 0 when
 * absent.
 */
package com.galbeto.ralmenix.lib_commons.model.pay;

import com.galbeto.ralmenix.lib_commons.services.pay.model.Product;
import com.google.gson.annotations.SerializedName;

/**
 * 订阅会员
 *
 */
public final class VipProduct extends Product{

    public int id;

    @SerializedName("product_name")
    public String productName;

    public int level;

    /**
     * Kept as text; nothing here parses or checks its format.
     */
    public String duration;

    public String filter;

    /**
     * Returns "" when duration is unset, so callers need no null check.
     */
    public final String getDuration() {
        return duration == null ? "" : duration;
    }

    public final String getFilter() {
        return filter == null ? "" : filter;
    }

    public final int getId() {
        return id;
    }

    public final int getLevel() {
        return level;
    }

    public final String getProductName() {
        return productName == null ? "" : productName;
    }

    public final void setDuration(String duration) {
        this.duration = duration;
    }

    public final void setFilter(String filter) {
        this.filter = filter;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setProductName(String productName) {
        this.productName = productName;
    }
}
