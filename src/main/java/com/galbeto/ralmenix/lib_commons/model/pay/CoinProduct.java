/*
 * A coin package for sale: a Product with a display label and a coin count, where getLabel returns
 * "" for a null label.
 */
package com.galbeto.ralmenix.lib_commons.model.pay;

import com.galbeto.ralmenix.lib_commons.services.pay.model.Product;

import org.jetbrains.annotations.NotNull;

/**
 * 购买金币产品
 *
 */
public final class CoinProduct extends Product {

    public String label;

    /**
     * Defaults to 0 when never set or absent from the data.
     */
    public int coins;

    public final int getCoins() {
        return coins;
    }

    @NotNull
    public final String getLabel() {
        return label == null ? "" : label;
    }

    public final void setCoins(int coins) {
        this.coins = coins;
    }

    public final void setLabel(String label) {
        this.label = label;
    }
}
