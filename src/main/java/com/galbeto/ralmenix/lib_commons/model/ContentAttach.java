/*
 * Serializable attachment record. Gson maps the img_big_url, img_url and resource_id JSON keys
 * onto camel-case fields and reads the other keys by field name. String getters turn null into an
 * empty string, and the int fields stay 0 when never set.
 */
package com.galbeto.ralmenix.lib_commons.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.Metadata;

@Metadata
public final class ContentAttach implements Serializable {
    public String ctype;
    /**
     * Duration, height and width are primitive ints, so an absent value reads as 0, not null.
     */
    public int duration;
    public int height;
    @SerializedName("img_big_url")
    public String imgBigUrl;
    @SerializedName("img_url")
    public String imgUrl;
    @SerializedName("resource_id")
    public String resourceId;
    /**
     * No SerializedName here, so Gson reads the url key by this field name.
     */
    public String url;
    public int width;

    /**
     * Returns "" for a null ctype, so callers can compare it without a null check.
     */
    public final String getCtype() {
        String ctype = this.ctype;
        return ctype != null ? ctype : "";
    }

    public final int getDuration() {
        return this.duration;
    }

    public final int getHeight() {
        return this.height;
    }

    public final String getImgBigUrl() {
        String imgBigUrl = this.imgBigUrl;
        return imgBigUrl != null ? imgBigUrl : "";
    }

    public final String getImgUrl() {
        String imgUrl = this.imgUrl;
        return imgUrl != null ? imgUrl : "";
    }

    /**
     * Empty when no resource_id was given; this getter never returns null.
     */
    public final String getResourceId() {
        String resourceId = this.resourceId;
        return resourceId != null ? resourceId : "";
    }

    public final String getUrl() {
        String url = this.url;
        return url != null ? url : "";
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setImgBigUrl(String imgBigUrl) {
        this.imgBigUrl = imgBigUrl;
    }

    public final void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public final void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setWidth(int width) {
        this.width = width;
    }
}
