/*
 * Abstract Room base that supplies the String primary key uid to its entity subclasses; getUid
 * reports a null uid as an empty string.
 */
package com.galbeto.ralmenix.lib_commons.model;

import androidx.room.PrimaryKey;

import kotlin.Metadata;

@Metadata
public abstract class AccountDBInfo {
    @PrimaryKey
    public String uid;

    public final String getUid() {
        String uid = this.uid;
        return uid != null ? uid : "";
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }
}
