/*
 * Gson model of a call command that carries the caller's profile and call details on top of
 * cmd_id, with a getter and setter for each field. toUserInfo copies the profile part into a
 * UserInfo for the given uid. channelId, expire, hoverVideo and introVideo are not copied and stay
 * reachable only through their getters. Fields without @SerializedName are matched by their own
 * names.
 */
package com.galbeto.ralmenix.thirdlib.nimsdk.customcmd;

import androidx.annotation.Keep;

import com.galbeto.ralmenix.lib_commons.model.UserInfo;
import com.google.gson.annotations.SerializedName;

@Keep
public final class ServerCallCmd extends NotificationCmd {
    /**
     * age and expire are Integer, so a missing JSON key leaves them null rather than zero.
     */
    public Integer age;
    @SerializedName("avatar_url")
    public String avatarUrl;
    @SerializedName("channel_id")
    public String channelId;
    public String city;
    public String country;
    public Integer expire;
    public String gender;
    @SerializedName("hover_video")
    public String hoverVideo;
    @SerializedName("intro_video")
    public String introVideo;
    @SerializedName("nickname")
    public String nickName;
    public String state;
    @SerializedName("utype")
    public String uType;

    public final Integer getAge() {
        return this.age;
    }

    public final String getAvatarUrl() {
        return this.avatarUrl;
    }

    public final String getChannelId() {
        return this.channelId;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getCountry() {
        return this.country;
    }

    public final Integer getExpire() {
        return this.expire;
    }

    public final String getGender() {
        return this.gender;
    }

    public final String getHoverVideo() {
        return this.hoverVideo;
    }

    public final String getIntroVideo() {
        return this.introVideo;
    }

    public final String getNickName() {
        return this.nickName;
    }

    public final String getState() {
        return this.state;
    }

    public final String getUType() {
        return this.uType;
    }

    public final void setAge(Integer age) {
        this.age = age;
    }

    public final void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public final void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setExpire(Integer expire) {
        this.expire = expire;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    public final void setHoverVideo(String hoverVideo) {
        this.hoverVideo = hoverVideo;
    }

    public final void setIntroVideo(String introVideo) {
        this.introVideo = introVideo;
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final void setUType(String uType) {
        this.uType = uType;
    }

    /**
     * The uid comes from the caller because this command has no uid field of its own.
     */
    public final UserInfo toUserInfo(String uid) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(uid);
        userInfo.setUtype(this.uType);
        userInfo.setNickName(this.nickName);
        userInfo.setAvatarUrl(this.avatarUrl);
        userInfo.setGender(this.gender);
        Integer age = this.age;
        // A missing age becomes 0, since unboxing a null Integer would throw. For example, null
        // gives setAge(0) and 27 gives setAge(27).
        userInfo.setAge(age == null ? 0 : age.intValue());
        userInfo.setCountry(this.country);
        userInfo.setState(this.state);
        userInfo.setCity(this.city);
        return userInfo;
    }
}
