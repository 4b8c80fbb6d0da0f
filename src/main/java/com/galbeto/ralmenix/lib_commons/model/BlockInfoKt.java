/*
 * Builds a new BlockInfo from a UserInfo by passing it to the inherited mergeUserInfo.
 */
package com.galbeto.ralmenix.lib_commons.model;

import kotlin.Metadata;

@Metadata
public final class BlockInfoKt {
    public static final BlockInfo toBlockInfo(UserInfo userInfo) {
        BlockInfo blockInfo = new BlockInfo();
        blockInfo.mergeUserInfo(userInfo);
        return blockInfo;
    }
}
