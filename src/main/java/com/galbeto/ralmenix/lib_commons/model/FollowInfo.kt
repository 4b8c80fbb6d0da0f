/*
 * Adds a link status and a rank time to UserProperties. Equality and hashing use uid alone, and
 * toDBInfo copies uid and both values into a new FollowDBInfo.
 */
package com.galbeto.ralmenix.lib_commons.model

import androidx.room.Entity
import com.google.gson.annotations.SerializedName

@Entity
open class FollowInfo : UserProperties() {
    @SerializedName("link_status")
    var relationship: String? = null
        get() = field ?: ""

    @SerializedName("rank_time")
    var rankTime: Int? = 0
        get() = field ?: 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, so a subclass instance never equals a FollowInfo.
        if (FollowInfo::class.java != other?.javaClass) return false
        return this.uid == (other as UserProperties).uid
    }

    override fun hashCode(): Int {
        return this.uid.hashCode()
    }

    fun toDBInfo(): FollowDBInfo {
        return FollowDBInfo().apply {
            this.uid = this@FollowInfo.uid
            this.relationship = this@FollowInfo.relationship
            // The getter turns a null rankTime into 0 before copying.
            this.rankTime = this@FollowInfo.rankTime
        }
    }

    /**
     * Through the getter, a null status yields false.
     */
    fun isFollowEachOther() = (relationship == "<>")
}
