/*
 * Holds a signed-in account's profile and session tokens. Gson fills it from the JSON keys named
 * in @SerializedName, and it travels between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must move the sixteen fields in exactly the same order and with the same
 * types, because a Parcel carries no field names. Adding a field means adding it at the same
 * position in both. The no-argument constructor keeps the empty-string defaults of avatarUrl,
 * nickName and uid.
 */
package com.belsanex.login.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GameCenterUser implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor. newArray returns an array of the
     * requested length whose slots are all null.
     */
    public static final Parcelable.Creator<GameCenterUser> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new GameCenterUser(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return new GameCenterUser[i];
        }
    };
    
    @SerializedName("avatar_url")
    public String avatarUrl = "";
    
    @SerializedName("birthday")
    public String birthday;
    public boolean enabled = false;
    public String extraInfo;
    
    @SerializedName("gender")
    public String gender;
    
    @SerializedName("id")
    public long userId;
    
    @SerializedName("identity_type")
    public String identityType;
    
    @SerializedName("nickname")
    public String nickName = "";
    
    @SerializedName("phone")
    public String phone;
    
    @SerializedName("status")
    public String status;
    
    @SerializedName("token")
    public String token;
    
    @SerializedName("uid")
    public String uid = "";
    
    @SerializedName("utype")
    public String uType;
    
    @SerializedName("vip_id")
    public String vipId;
    
    @SerializedName("vip_level")
    public String vipLevel;
    
    @SerializedName("yun_xin_token")
    public String yunXinToken;

    public GameCenterUser() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.avatarUrl);
        parcel.writeString(this.birthday);
        parcel.writeLong(this.userId);
        parcel.writeString(this.identityType);
        parcel.writeString(this.nickName);
        parcel.writeString(this.phone);
        parcel.writeString(this.gender);
        parcel.writeString(this.status);
        parcel.writeString(this.token);
        parcel.writeString(this.uid);
        parcel.writeString(this.uType);
        // The boolean is stored as one byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        parcel.writeByte(this.enabled ? (byte) 1 : 0);
        parcel.writeString(this.vipId);
        parcel.writeString(this.vipLevel);
        parcel.writeString(this.yunXinToken);
        parcel.writeString(this.extraInfo);
    }

    public GameCenterUser(Parcel parcel) {
        // Field initializers have already run, but each value read below replaces them, so a null
        // avatarUrl, nickName or uid written by writeToParcel comes back as null, not the empty
        // string.
        this.enabled = false;
        this.avatarUrl = parcel.readString();
        this.birthday = parcel.readString();
        this.userId = parcel.readLong();
        this.identityType = parcel.readString();
        this.nickName = parcel.readString();
        this.phone = parcel.readString();
        this.gender = parcel.readString();
        this.status = parcel.readString();
        this.token = parcel.readString();
        this.uid = parcel.readString();
        this.uType = parcel.readString();
        this.enabled = parcel.readByte() != 0;
        this.vipId = parcel.readString();
        this.vipLevel = parcel.readString();
        this.yunXinToken = parcel.readString();
        this.extraInfo = parcel.readString();
    }
}
