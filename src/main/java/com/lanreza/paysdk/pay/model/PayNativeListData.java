/*
 * Describes one row of a native payment list, with a view type and a corner style for drawing.
 * Gson maps every field except the transient drawable. Rows come from Gson through the public
 * no-arg constructor, or from Builder, whose build() copies each builder field onto a new object.
 * copy() reuses that path to duplicate a row. Rows sort by ascending priority.
 */
package com.lanreza.paysdk.pay.model;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PayNativeListData implements Comparable<PayNativeListData> {
    /**
     * Corner styles for cornersBackground, 1 to 4. They are plain ints with no check, so any int
     * passed to the builder is kept.
     */
    public static final int CORNERS_TYPE_ALL = 4;
    public static final int CORNERS_TYPE_BOTTOM = 3;
    public static final int CORNERS_TYPE_NULL = 2;
    public static final int CORNERS_TYPE_TOP = 1;
    /**
     * View type values for viewType, which Gson fills from the JSON "type" number; every value
     * from 0 to 9 is used.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_VALUE_ADD_CARD = 2;
    public static final int TYPE_VALUE_CARD = 1;
    public static final int TYPE_VALUE_CARD_LIST = 9;
    public static final int TYPE_VALUE_NET_BANKING = 7;
    public static final int TYPE_VALUE_NET_BANKING_LIST = 8;
    public static final int TYPE_VALUE_UPI = 3;
    public static final int TYPE_VALUE_UPI_LIST = 4;
    public static final int TYPE_VALUE_WALLETS = 5;
    public static final int TYPE_VALUE_WALLETS_LIST = 6;
    @SerializedName(value="code")
    public String code;
    @SerializedName(value="enable")
    public int enable;
    /**
     * Transient, so Gson neither reads nor writes it. It is set only through the builder or by
     * direct assignment.
     */
    public transient Drawable iconDrawable;
    @SerializedName(value="icon")
    public String iconUri;
    /**
     * Defaults to CORNERS_TYPE_NULL (2) for both Gson-built and builder-built rows.
     */
    public @CornersType int cornersBackground = CORNERS_TYPE_NULL;
    @SerializedName(value="priority")
    public int priority;
    @SerializedName(value="name")
    public String data;
    /**
     * @see #TYPE_HEADER
     * @see #TYPE_VALUE_CARD
     * @see #TYPE_VALUE_ADD_CARD
     * @see #TYPE_VALUE_UPI
     * @see #TYPE_VALUE_UPI_LIST
     * @see #TYPE_VALUE_CARD_LIST
     * @see #TYPE_VALUE_WALLETS
     * @see #TYPE_VALUE_WALLETS_LIST
     * @see #TYPE_VALUE_NET_BANKING
     * @see #TYPE_VALUE_NET_BANKING_LIST
     */
    @SerializedName(value="type")
    public int viewType;

    public PayNativeListData() {
    }

    /**
     * Private, so code outside this class creates rows through Builder; the other fields keep
     * their defaults until build() sets them.
     */
    private PayNativeListData(int vt, String data) {
        this.viewType = vt;
        this.data =  data;
    }

    /**
     * Goes through Builder so every field is carried over, corner style and enable flag included.
     * The Drawable reference is shared, not duplicated.
     */
    public static PayNativeListData copy(PayNativeListData data) {
        return new Builder(data.viewType, data.data)
                .icon(data.iconUri)
                .icon(data.iconDrawable)
                .priority(data.priority)
                .code(data.code)
                .cornersType(data.cornersBackground)
                .enable(data.enable)
                .build();
    }

    @Override
    public int compareTo(PayNativeListData data) {
        // Ascending by priority: 1 - 4 = -3, so a priority-1 row goes before a priority-4 row.
        return this.priority - data.priority;
    }

    public boolean isEnable() {
        // Only 1 means enabled, so a Gson row without an "enable" key reads as disabled.
        return this.enable == 1;
    }

    /**
     * Marker for corner-style ints, kept only in source; it adds no value check of its own.
     */
    @Retention(value=RetentionPolicy.SOURCE)
    public @interface CornersType {
    }
    /**
     * Collects a row's fields through chained setters that return this. Its defaults match the
     * row's, including corner style 2.
     */
    public static class Builder {
        public String code;
        public @CornersType int cornersBackground = CORNERS_TYPE_NULL;
        public int enable;
        public String icon;
        public transient Drawable iconDrawable;
        public int priority;
        public String data;
        /**
         * {@link PayNativeListData#TYPE_HEADER}
         * {@link PayNativeListData#TYPE_VALUE_CARD}
         * {@link PayNativeListData#TYPE_VALUE_ADD_CARD}
         * {@link PayNativeListData#TYPE_VALUE_UPI}
         * {@link PayNativeListData#TYPE_VALUE_UPI_LIST}
         * {@link PayNativeListData#TYPE_VALUE_CARD_LIST}
         * {@link PayNativeListData#TYPE_VALUE_WALLETS}
         * {@link PayNativeListData#TYPE_VALUE_WALLETS_LIST}
         * {@link PayNativeListData#TYPE_VALUE_NET_BANKING}
         * {@link PayNativeListData#TYPE_VALUE_NET_BANKING_LIST}
         */
        public int viewType;
        public Builder(int vt, String data) {
            this.viewType = vt;
            this.data =  data;
        }

        /**
         * Each call makes a fresh row, so one builder can produce several rows with the same
         * values.
         */
        public PayNativeListData build() {
            PayNativeListData await = new PayNativeListData(viewType, data);
            await.iconUri = icon;
            await.cornersBackground = cornersBackground;
            await.code = code;
            await.iconDrawable = iconDrawable;
            await.priority = priority;
            await.enable = enable;
            return await;
        }

        public Builder code(String code) {
            this.code = code;
            return this;
        }

        public Builder cornersType(@CornersType int cornersType) {
            this.cornersBackground = cornersType;
            return this;
        }

        public Builder enable(int enable) {
            this.enable = enable;
            return this;
        }

        public Builder icon(Drawable iconObj) {
            this.iconDrawable = iconObj;
            return this;
        }

        public Builder icon(String iconUri) {
            this.icon = iconUri;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }
    }

}
