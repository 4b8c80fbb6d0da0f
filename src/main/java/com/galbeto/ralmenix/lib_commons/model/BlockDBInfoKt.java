/*
 * Holds the block_user table name used by BlockDBInfo's Room entity annotation.
 */
package com.galbeto.ralmenix.lib_commons.model;

import kotlin.Metadata;

@Metadata
public final class BlockDBInfoKt {
    public static final String TABLE_BLOCK_USER = "block_user";
}
