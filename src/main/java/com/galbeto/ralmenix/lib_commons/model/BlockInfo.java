/*
 * User record read by Gson that adds a rank_time value to the inherited UserProperties; its Room
 * entity annotation leaves the listed inherited properties out as columns.
 */
package com.galbeto.ralmenix.lib_commons.model;

import androidx.room.Entity;

import com.google.gson.annotations.SerializedName;

import kotlin.Metadata;

@Metadata
@Entity(ignoredColumns = {"gender", "country", "state", "city", "utype", "sysLanguage", "isOnline"})
public final class BlockInfo extends UserProperties {
    @SerializedName("rank_time")
    public Integer rankTime = 0;

    public final Integer getRankTime() {
        Integer rankTime = this.rankTime;
        if (rankTime != null) {
            return rankTime.intValue();
        }
        return 0;
    }

    public final void setRankTime(Integer rankTime) {
        this.rankTime = rankTime;
    }

    // Copies only uid and rankTime into a new BlockDBInfo row, and a null rankTime is stored as 0.
    public final BlockDBInfo toDBInfo() {
        BlockDBInfo blockDBInfo = new BlockDBInfo();
        blockDBInfo.setUid(getUid());
        blockDBInfo.setRankTime(getRankTime());
        return blockDBInfo;
    }
}
