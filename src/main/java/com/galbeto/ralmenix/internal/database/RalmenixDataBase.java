/*
 * Declares the Room database over the user_info, follow_user and block_user entity tables at
 * schema version 2, and shares one instance per process. getInstance builds it on first use with
 * double-checked locking on the volatile field and registers the 1-to-2 migration.
 * RalmenixDataBase_Impl implements the three DAO accessors.
 */
package com.galbeto.ralmenix.internal.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.data.dao.BlockDao;
import app.data.dao.FollowDao;
import app.data.dao.UserDao;

import com.galbeto.ralmenix.lib_commons.model.BlockDBInfo;
import com.galbeto.ralmenix.lib_commons.model.FollowDBInfo;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * 数据库
 */
@Metadata
@Database(entities = {UserInfo.class, FollowDBInfo.class, BlockDBInfo.class}, version = 2, exportSchema = false)
public abstract class RalmenixDataBase extends RoomDatabase {
    public static final RalmenixDataBase nullPlaceholder = null;
    // Volatile, so a thread that reads a non-null value also sees the fully built database.
    public static volatile RalmenixDataBase instance;

    public abstract UserDao userDao();

    public abstract FollowDao followDao();

    public abstract BlockDao blockDao();

    // The second null check inside the lock stops two threads that both passed the first check
    // from building two databases. The lock is the class's Kotlin class object.
    public static final RalmenixDataBase getInstance(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (instance == null) {
            synchronized (Reflection.getOrCreateKotlinClass(RalmenixDataBase.class)) {
                if (instance == null) {
                    RoomDatabase.Builder databaseBuilder = Room.databaseBuilder(context,
                            RalmenixDataBase.class, "ralmenix.db")
                            .addMigrations(MIGRATION_1_2);
                    Intrinsics.checkNotNullExpressionValue(databaseBuilder, "Room\n                   \u2026Migrations(MIGRATION_1_2)");
                    // An upgrade from version 1 uses MIGRATION_1_2. A version change with no
                    // registered path drops and recreates the tables instead, and their rows are
                    // lost.
                    databaseBuilder.fallbackToDestructiveMigration();
                    instance = (RalmenixDataBase) databaseBuilder.build();
                }
            }
        }
        // The non-null check cannot fail after the block above, because instance is assigned
        // before the lock is released.
        RalmenixDataBase ralmenixDataBase = instance;
        Intrinsics.checkNotNull(ralmenixDataBase);
        return ralmenixDataBase;
    }

    // Adds the nullable specFollowStatus column that the version 2 user_info table declares, so a
    // version 1 file passes schema validation after upgrading. Existing rows get NULL in that
    // column.
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(final SupportSQLiteDatabase supportSQLiteDatabase) {
            Intrinsics.checkNotNullParameter(supportSQLiteDatabase, "database");
            supportSQLiteDatabase.execSQL("ALTER TABLE user_info ADD COLUMN specFollowStatus TEXT");
        }
    };
}
