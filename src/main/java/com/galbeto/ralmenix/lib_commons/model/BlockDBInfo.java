/*
 * Room entity for the block_user table, keyed by the inherited uid and holding an Integer rankTime
 * that starts at 0.
 */
package com.galbeto.ralmenix.lib_commons.model;

import androidx.room.Entity;

import kotlin.Metadata;

@Metadata
@Entity(tableName = BlockDBInfoKt.TABLE_BLOCK_USER)
public final class BlockDBInfo extends AccountDBInfo {
    public Integer rankTime = 0;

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

    public final void setRankTime(Integer rankTime) {
        this.rankTime = rankTime;
    }
}
