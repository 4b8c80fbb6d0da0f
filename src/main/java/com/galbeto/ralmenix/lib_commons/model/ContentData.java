/*
 * Serializable content item with a title, a coin value, lock and visibility values, an author
 * UserInfo and a list of ContentAttach attachments. Gson maps its snake_case keys through
 * SerializedName. Each String getter turns null into an empty string, but getAttachment and
 * getAuthor return their fields raw, so either can be null. The boolean and int fields default to
 * false and 0.
 */
package com.galbeto.ralmenix.lib_commons.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.Metadata;

@Metadata
public final class ContentData implements Serializable {
    /**
     * The whole list is serialized with the item, since ArrayList and ContentAttach are both
     * Serializable.
     */
    public ArrayList<ContentAttach> attachment;
    @SerializedName("attachment_type")
    public String attachmentType;
    public UserInfo author;
    public int coin;
    /**
     * isFooter and isSelect have no SerializedName, so Gson maps them by these field names; their
     * setters are setFooter and setSelect.
     */
    public boolean isFooter;
    public boolean isSelect;
    /**
     * A String, not a boolean; read it through isOnline(), which gives "" when it is null.
     */
    @SerializedName("is_online")
    public String isOnline;
    @SerializedName("item_id")
    public String itemId;
    public boolean lock;
    public String title;
    public String uid;
    public int visibility;

    public final ArrayList<ContentAttach> getAttachment() {
        return attachment;
    }

    public final String getAttachmentType() {
        String attachmentType = this.attachmentType;
        return attachmentType != null ? attachmentType : "";
    }

    /**
     * May return null when no author was set.
     */
    public final UserInfo getAuthor() {
        return author;
    }

    public final int getCoin() {
        return coin;
    }

    public final String getItemId() {
        String itemId = this.itemId;
        return itemId != null ? itemId : "";
    }

    public final boolean getLock() {
        return lock;
    }

    public final String getTitle() {
        String title = this.title;
        return title != null ? title : "";
    }

    public final String getUid() {
        String uid = this.uid;
        return uid != null ? uid : "";
    }

    public final int getVisibility() {
        return visibility;
    }

    public final boolean isFooter() {
        return this.isFooter;
    }

    public final String isOnline() {
        String isOnline = this.isOnline;
        return isOnline != null ? isOnline : "";
    }

    public final boolean isSelect() {
        return this.isSelect;
    }

    /**
     * Stores the list reference as given, so a later change to that list shows through
     * getAttachment.
     */
    public final void setAttachment(ArrayList<ContentAttach> attachment) {
        this.attachment = attachment;
    }

    public final void setAttachmentType(String attachmentType) {
        this.attachmentType = attachmentType;
    }

    public final void setAuthor(UserInfo author) {
        this.author = author;
    }

    public final void setCoin(int coin) {
        this.coin = coin;
    }

    public final void setFooter(boolean isFooter) {
        this.isFooter = isFooter;
    }

    public final void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public final void setLock(boolean lock) {
        this.lock = lock;
    }

    public final void setOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public final void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    public final void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
