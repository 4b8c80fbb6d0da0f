/*
 * User profile model that Gson fills from snake_case JSON through SerializedName and that Room
 * stores in the user_info table. Fields marked Ignore are left out of the table, so coins, cash,
 * income and VIP expiry exist only on the object. Education, intro, rate, status, token and the
 * VIP id and level are columns. Most String getters turn null into an empty string, though a few
 * return the field raw. getValidRate, isAvatarDefault, isBaseInfoFinish and isFullInfo derive a
 * rate and flags from the stored fields.
 */
package com.galbeto.ralmenix.lib_commons.model;

import androidx.room.Entity;
import androidx.room.Ignore;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.text.StringsKt;
import kotlin.Metadata;

@Metadata
@Entity(tableName = UserInfoKt.TABLE_USER_INFO)
public final class UserInfo extends UserProperties implements Serializable {
    /**
     * Defaults to 0L, but getAnchorExpire returns the field raw, so after setAnchorExpire(null) it
     * reads null; ctime behaves the same way.
     */
    @SerializedName("anchor_expire")
    @Ignore
    public Long anchorExpire = 0L;
    /**
     * A Room column; isAvatarDefault looks at the cover URL only when this is 0.
     */
    @SerializedName("avatar_source")
    public int avatarSource;
    @Ignore
    public String cash;
    @SerializedName("cash_specie_rate")
    @Ignore
    public String cashSpecieRate;
    /**
     * coins, follower and following are primitive ints kept out of the table, so a user read back
     * from Room has 0 for each until they are filled from JSON.
     */
    @Ignore
    public int coins;
    @SerializedName("country_code")
    @Ignore
    public String countryCode;
    @Ignore
    public Long ctime = 0L;
    @SerializedName("divide_percent")
    @Ignore
    public Float dividePercent;
    public String education;
    @SerializedName("follow_status")
    public String followStatus;
    @Ignore
    public int follower;
    @Ignore
    public int following;
    @Ignore
    public String income;
    @SerializedName("income_mod")
    @Ignore
    public String incomeMod;
    /**
     * Kept as an int; isBaseInfoFinish treats only exactly 1 as finished, so 0, 2 or -1 all read
     * as unfinished.
     */
    @SerializedName("is_info_complete")
    @Ignore
    public int isInfoComplete;
    public String interests;
    public String intro;
    @SerializedName("intro_video")
    public String introVideo;
    public String language;
    public String phone;
    public String profession;
    public String purpose;
    /**
     * Stored as text and parsed only by getValidRate; setRate accepts any string.
     */
    public String rate;
    /**
     * Ignored by Room, so a user loaded from the table has no cover, and with avatarSource 0 it
     * reads as a default avatar.
     */
    @SerializedName("reco_cover")
    @Ignore
    public RecoCover recoCover;
    @SerializedName("run_out_once")
    @Ignore
    public String runOutOnce;
    @Ignore
    public String specie;
    public String status;
    public String token;
    /**
     * Ignored by Room, while vipId and vipLevel below are columns.
     */
    @SerializedName("vip_expire")
    @Ignore
    public String vipExpire;
    @SerializedName("vip_id")
    public String vipId;
    @SerializedName("vip_level")
    public String vipLevel;
    /**
     * Gson fills this from the yun_xin_token key; the getter is getYXToken, which maps null to "".
     */
    @SerializedName("yun_xin_token")
    public String yXToken;

    public final Long getAnchorExpire() {
        return this.anchorExpire;
    }

    public final int getAvatarSource() {
        return this.avatarSource;
    }

    /**
     * Returns the raw field, so it can be null; unlike getIncome, cash has no empty-string
     * fallback.
     */
    public final String getCash() {
        return this.cash;
    }

    public final String getCashSpecieRate() {
        return this.cashSpecieRate;
    }

    public final int getCoins() {
        return this.coins;
    }

    public final String getCountryCode() {
        String countryCode = this.countryCode;
        return countryCode != null ? countryCode : "";
    }

    public final Long getCtime() {
        return this.ctime;
    }

    /**
     * Nullable Float; no default is applied here.
     */
    public final Float getDividePercent() {
        return this.dividePercent;
    }

    public final String getEducation() {
        String education = this.education;
        return education != null ? education : "";
    }

    public final String getFollowStatus() {
        String followStatus = this.followStatus;
        return followStatus != null ? followStatus : "";
    }

    public final int getFollower() {
        return this.follower;
    }

    public final int getFollowing() {
        return this.following;
    }

    public final String getIncome() {
        String income = this.income;
        return income != null ? income : "";
    }

    /**
     * Returns null when unset, unlike getIncome just above, which gives "".
     */
    public final String getIncomeMod() {
        return this.incomeMod;
    }

    public final String getInterests() {
        String interests = this.interests;
        return interests != null ? interests : "";
    }

    public final String getIntro() {
        String intro = this.intro;
        return intro != null ? intro : "";
    }

    public final String getIntroVideo() {
        String introVideo = this.introVideo;
        return introVideo != null ? introVideo : "";
    }

    public final String getLanguage() {
        String language = this.language;
        return language != null ? language : "";
    }

    public final String getPhone() {
        String phone = this.phone;
        return phone != null ? phone : "";
    }

    public final String getProfession() {
        String profession = this.profession;
        return profession != null ? profession : "";
    }

    public final String getPurpose() {
        String purpose = this.purpose;
        return purpose != null ? purpose : "";
    }

    public final String getRate() {
        String rate = this.rate;
        return rate != null ? rate : "";
    }

    public final RecoCover getRecoCover() {
        return this.recoCover;
    }

    /**
     * getRunOutOnce and getSpecie below return the raw field, so callers must handle null.
     */
    public final String getRunOutOnce() {
        return this.runOutOnce;
    }

    public final String getSpecie() {
        return this.specie;
    }

    public final String getStatus() {
        String status = this.status;
        return status != null ? status : "";
    }

    public final String getToken() {
        String token = this.token;
        return token != null ? token : "";
    }

    // falls back to 60 when the rate is missing, unparsable or zero
    public final int getValidRate() {
        Integer rateValue;
        // getRate already maps null to "", and toIntOrNull("") is null, so a missing rate reaches
        // the 60 branch.
        String rate = getRate();
        if (rate != null) {
            rateValue = StringsKt.toIntOrNull(rate);
        } else {
            rateValue = null;
        }
        // Examples: "45" gives 45; "0", "abc" or " 45" with a leading space give 60; "-5" gives
        // -5, since only zero is replaced.
        return (rateValue == null || rateValue.intValue() == 0) ? 60 : rateValue.intValue();
    }

    public final String getVipExpire() {
        String vipExpire = this.vipExpire;
        return vipExpire != null ? vipExpire : "";
    }

    public final String getVipId() {
        String vipId = this.vipId;
        return vipId != null ? vipId : "";
    }

    public final String getVipLevel() {
        String vipLevel = this.vipLevel;
        return vipLevel != null ? vipLevel : "";
    }

    public final String getYXToken() {
        String yXToken = this.yXToken;
        return yXToken != null ? yXToken : "";
    }

    public final boolean isAvatarDefault() {
        // Any non-zero avatarSource returns false without reading recoCover.
        if (this.avatarSource == 0) {
            RecoCover recoCover = this.recoCover;
            String url = null;
            if (recoCover != null) {
                url = recoCover.getUrl();
            }
            // The double negation comes down to true when the cover URL is null or empty. With
            // avatarSource 0 and no recoCover, url stays null and the result is true.
            if (!(!(url == null || url.length() == 0))) {
                return true;
            }
            return false;
        }
        return false;
    }

    public final boolean isBaseInfoFinish() {
        return this.isInfoComplete == 1;
    }

    public final boolean isFullInfo() {
        // Depends on isVip() from UserProperties and is true only when that yields a non-null,
        // non-empty value; vipId, vipLevel and vipExpire are not read here.
        CharSequence vip = isVip();
        return !(vip == null || vip.length() == 0);
    }

    public final int isInfoComplete() {
        return this.isInfoComplete;
    }

    public final void setAnchorExpire(Long anchorExpire) {
        this.anchorExpire = anchorExpire;
    }

    public final void setAvatarSource(int avatarSource) {
        this.avatarSource = avatarSource;
    }

    public final void setCash(String cash) {
        this.cash = cash;
    }

    public final void setCashSpecieRate(String cashSpecieRate) {
        this.cashSpecieRate = cashSpecieRate;
    }

    public final void setCoins(int coins) {
        this.coins = coins;
    }

    public final void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public final void setCtime(Long ctime) {
        this.ctime = ctime;
    }

    public final void setDividePercent(Float dividePercent) {
        this.dividePercent = dividePercent;
    }

    public final void setEducation(String education) {
        this.education = education;
    }

    public final void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public final void setFollower(int follower) {
        this.follower = follower;
    }

    public final void setFollowing(int following) {
        this.following = following;
    }

    public final void setIncome(String income) {
        this.income = income;
    }

    public final void setIncomeMod(String incomeMod) {
        this.incomeMod = incomeMod;
    }

    /**
     * Setter for isInfoComplete; pass 1 to make isBaseInfoFinish return true.
     */
    public final void setInfoComplete(int isInfoComplete) {
        this.isInfoComplete = isInfoComplete;
    }

    public final void setInterests(String interests) {
        this.interests = interests;
    }

    public final void setIntro(String intro) {
        this.intro = intro;
    }

    public final void setIntroVideo(String introVideo) {
        this.introVideo = introVideo;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final void setProfession(String profession) {
        this.profession = profession;
    }

    public final void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public final void setRate(String rate) {
        this.rate = rate;
    }

    /**
     * When avatarSource is 0, setting a cover with a non-empty URL turns isAvatarDefault false.
     */
    public final void setRecoCover(RecoCover recoCover) {
        this.recoCover = recoCover;
    }

    public final void setRunOutOnce(String runOutOnce) {
        this.runOutOnce = runOutOnce;
    }

    public final void setSpecie(String specie) {
        this.specie = specie;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    /**
     * Stores the token as given; getToken returns "" until one is set.
     */
    public final void setToken(String token) {
        this.token = token;
    }

    public final void setVipExpire(String vipExpire) {
        this.vipExpire = vipExpire;
    }

    public final void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public final void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public final void setYXToken(String yXToken) {
        this.yXToken = yXToken;
    }
}
