/*
 * Room entity for the follow_user table, keyed by the inherited uid and storing a rankTime and a
 * relationship string.
 */
package com.galbeto.ralmenix.lib_commons.model;

import androidx.room.Entity;

import kotlin.Metadata;

@Metadata
@Entity(tableName = FollowInfoKt.TABLE_FOLLOW_USER)
public class FollowDBInfo extends AccountDBInfo {
    public Integer rankTime = 0;
    public String relationship;

    /**
     * Gives 0 for a null rankTime.
     */
    public final Integer getRankTime() {
        Integer rankTime = this.rankTime;
        if (rankTime != null) {
            return rankTime.intValue();
        }
        return 0;
    }

    /**
     * Gives "" when unset, which matches none of the RELATION_ markers in FollowInfoKt.
     */
    public final String getRelationship() {
        String relationship = this.relationship;
        return relationship != null ? relationship : "";
    }

    public final void setRankTime(Integer rankTime) {
        this.rankTime = rankTime;
    }

    public final void setRelationship(String relationship) {
        this.relationship = relationship;
    }
}
