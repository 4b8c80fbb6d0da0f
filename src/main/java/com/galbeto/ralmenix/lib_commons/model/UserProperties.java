/*
 * Holds one user's profile as read from JSON (Gson key names) and stored by Room under uid. String
 * getters turn null into "" (gender into "F") and getAge reports at least 1, so callers never get
 * null. The derived views (display name, address, online state, anchor, robot and VIP checks) are
 * built on these getters, and a uid matching the official id overrides avatar, name and online
 * state. mergeUserInfo copies another profile into this one: uid, utype and gender are always
 * overwritten, most other fields only when the incoming value is non-empty or positive.
 */
package com.galbeto.ralmenix.lib_commons.model;

import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class UserProperties {

    /**
     * Room primary key. getUid returns "" for null, and isOfficialUser uses a substring match on
     * it, so any uid that contains the official id counts as official.
     */
    @PrimaryKey
    public String uid;

    @SerializedName("nickname")
    public String nickName;

    @SerializedName("avatar_url")
    public String avatarUrl;
    public String city;
    public String country;
    public String state;
    public String utype;
    public String gender;
    @SerializedName("sys_language")
    public String sysLanguage;
    /**
     * Kept as a string; isUserOnline treats any value containing "1" as online, so "1" and "10"
     * both count.
     */
    @SerializedName("is_online")
    public String isOnline;
    /**
     * Kept as a string; isVip_2 is true only for exactly "yes", case-sensitive. mergeUserInfo
     * never copies this field.
     */
    @SerializedName("is_vip")
    public String isVip;
    /**
     * mergeUserInfo only takes a birthday greater than 0, so an incoming 0 keeps the stored value.
     */
    public long birthday;
    /**
     * A stored 0 or negative age is reported as 1 by getAge.
     */
    public int age;

    @SerializedName("spec_follow_status")
    public String specFollowStatus;

    @NotNull
    public final String getSpecFollowStatus() {
        // Returns "" when unset; mergeUserInfo does not copy this field.
        return specFollowStatus == null ? "" : specFollowStatus;
    }

    public final void setSpecFollowStatus(String specFollowStatus) {
        this.specFollowStatus = specFollowStatus;
    }

    @NotNull
    public final String getAddress() {
        boolean isCountryEmpty;
        boolean isStateEmpty;
        boolean isCityEmpty;
        CharSequence country = getCountry();
        if (country == null || country.length() == 0) {
            isCountryEmpty = true;
        } else {
            isCountryEmpty = false;
        }

        CharSequence state = getState();
        if (state == null || state.length() == 0) {
            isStateEmpty = true;
        } else {
            isStateEmpty = false;
        }

        CharSequence city = getCity();
        if (city == null || city.length() == 0) {
            isCityEmpty = true;
        } else {
            isCityEmpty = false;
        }

        if (!isCountryEmpty && !isCityEmpty) {
            return getCountry() + " / " + getCity();
        } else if (!isCountryEmpty && !isStateEmpty) {
            return getCountry() + " / " + getState();
        } else if (!isCountryEmpty) {
            return String.valueOf(getCountry());
        } else if (!isStateEmpty && !isCityEmpty) {
            return getState() + " / " + getCity();
        } else if (!isCityEmpty) {
            return getCity();
        } else {
            // A state with neither country nor city matches no branch above, so state "B" alone
            // yields "" rather than "B".
            return "";
        }
    }

    @NotNull
    public final String getAvatarUrl() {
        // Official users always get the fixed official avatar, whatever avatarUrl holds.
        if (isOfficialUser()) {
            return UserPropertiesKt.OFFICIAL_AVATAR;
        }
        return avatarUrl == null ? "" : avatarUrl;
    }

    public final long getBirthday() {
        return birthday;
    }

    @NotNull
    public final String getCity() {
        return city == null ? "" : city;
    }

    @NotNull
    public final String getCountry() {
        return country == null ? "" : country;
    }

    /**
     * 用于显示：先显示昵称，如果没有，再显示uid
     */
    @NotNull
    public final String getDisplayName() {
        // The official name comes from a string resource, not from nickName.
        if (isOfficialUser()) {
            return UserPropertiesKt.getOFFICIAL_NICK_NAME();
        }
        CharSequence name = getNickName();
        String display;
        // An empty nickname falls back to the uid; since both getters return "" for null, the
        // result is "" only when both are empty.
        if (name == null || name.length() == 0) {
            display = getUid();
        } else {
            display = getNickName();
        }

        return display == null ? "" : display;
    }

    @NotNull
    public final String getGender() {
        // An unset gender reads as "F", so isMale is false until a gender containing "M" is set.
        return gender == null ? "F" : gender;
    }

    @NotNull
    public final String getNickName() {
        return nickName == null ? "" : nickName;
    }

    @NotNull
    public final String getState() {
        return state == null ? "" : state;
    }

    @NotNull
    public final String getSysLanguage() {
        return sysLanguage == null ? "" : sysLanguage;
    }

    @NotNull
    public final String getUid() {
        return uid == null ? "" : uid;
    }

    @NotNull
    public final String getUtype() {
        return utype == null ? "" : utype;
    }

    public final boolean isAnchor() {
        // Case-sensitive substring match, so a utype such as "x_t_anchor_y" also counts as an
        // anchor.
        return (StringsKt.contains((CharSequence) getUtype(), (CharSequence) "t_anchor", false)
                || StringsKt.contains((CharSequence) getUtype(), (CharSequence) "c_anchor", false)
        );
    }

    public final boolean isMale() {
        // Case-sensitive: a gender of "m" is not male.
        return StringsKt.contains((CharSequence) getGender(), (CharSequence) "M", false);
    }

    public final boolean isOfficialUser() {
        return StringsKt.contains((CharSequence) getUid(), (CharSequence) UserPropertiesKt.OFFICIAL_USER_ID, false);
    }

    @NotNull
    public final String isOnline() {
        return isOnline == null ? "" : isOnline;
    }

    public final boolean isRobotUser() {
        return StringsKt.contains((CharSequence) getUtype(), (CharSequence) "robot", false);
    }

    public final boolean isUserOnline() {
        // The official account reports online regardless of the isOnline field.
        if (isOfficialUser()) {
            return true;
        }
        return StringsKt.contains((CharSequence) isOnline(), (CharSequence) "1", false);
    }

    @NotNull
    public final String isVip() {
        return isVip == null ? "" : isVip;
    }

    public final boolean isVip_2() {
        return Intrinsics.areEqual(isVip(), "yes");
    }


    /**
     * Overwrites this profile in place with another profile's data; isVip and specFollowStatus are
     * left unchanged.
     */
    public final void mergeUserInfo(@NotNull UserProperties properties) {
        // A null argument fails here, before any field has changed.
        Intrinsics.checkNotNullParameter((Object) properties, "info");
        // These three are copied unconditionally and through getters, so a null source uid or
        // utype becomes "" and a null source gender becomes "F".
        uid = properties.getUid();
        utype = properties.getUtype();
        gender = properties.getGender();

        CharSequence infoNickName = properties.getNickName();
        boolean isNickNameEmpty = false;
        if (infoNickName == null || infoNickName.length() == 0) {
            isNickNameEmpty = true;
        }

        if (!isNickNameEmpty) {
            nickName = properties.getNickName();
        }

        // The source's getAvatarUrl returns the official avatar for an official source, so merging
        // from that account stores the fixed URL.
        CharSequence infoAvatarUrl = properties.getAvatarUrl();
        boolean isAvatarUrlEmpty = false;
        if (infoAvatarUrl == null || infoAvatarUrl.length() == 0) {
            isAvatarUrlEmpty = true;
        }

        if (!isAvatarUrlEmpty) {
            avatarUrl = properties.getAvatarUrl();
        }

        CharSequence infoCountry = properties.getCountry();
        boolean isCountryEmpty = false;
        if (infoCountry == null || infoCountry.length() == 0) {
            isCountryEmpty = true;
        }

        if (!isCountryEmpty) {
            country = properties.getCountry();
        }

        CharSequence infoState = properties.getState();
        boolean isStateEmpty = false;
        if (infoState == null || infoState.length() == 0) {
            isStateEmpty = true;
        }

        if (!isStateEmpty) {
            state = properties.getState();
        }

        CharSequence infoCity = properties.getCity();
        boolean isCityEmpty = false;
        if (infoCity == null || infoCity.length() == 0) {
            isCityEmpty = true;
        }

        if (!isCityEmpty) {
            city = properties.getCity();
        }

        CharSequence infoSysLanguage = properties.getSysLanguage();
        boolean isSysLanguageEmpty = false;
        if (infoSysLanguage == null || infoSysLanguage.length() == 0) {
            isSysLanguageEmpty = true;
        }

        if (!isSysLanguageEmpty) {
            sysLanguage = properties.getSysLanguage();
        }

        CharSequence infoIsOnline = properties.isOnline();
        boolean isOnlineEmpty = false;
        if (infoIsOnline == null || infoIsOnline.length() == 0) {
            isOnlineEmpty = true;
        }

        if (!isOnlineEmpty) {
            isOnline = properties.isOnline();
        }

        // getAge never returns less than 1, so this check always passes; a source age of 0 is
        // copied as 1.
        if (properties.getAge() > 0) {
            age = properties.getAge();
        }

        // Read from the field rather than a getter, so only a real positive birthday replaces the
        // stored one.
        long infoBirthday = properties.birthday;
        if (infoBirthday > 0) {
            birthday = infoBirthday;
        }
    }

    public final int getAge() {
        return age <= 0 ? 1 : age;
    }

    public final void setAge(int age) {
        this.age = age;
    }

    public final void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public final void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Unlike setOnline, this setter rejects null.
     */
    public final void setIsOnline(@NotNull String online) {
        Intrinsics.checkNotNullParameter((Object) online, "online");
        isOnline = online;
    }

    /**
     * Unlike setVip, this setter rejects null.
     */
    public final void setIsVip(@NotNull String vip) {
        Intrinsics.checkNotNullParameter((Object) vip, "vip");
        isVip = vip;
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public final void setOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final void setSysLanguage(String sysLanguage) {
        this.sysLanguage = sysLanguage;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    public final void setUtype(String utype) {
        this.utype = utype;
    }

    public final void setVip(String isVip) {
        this.isVip = isVip;
    }
}
