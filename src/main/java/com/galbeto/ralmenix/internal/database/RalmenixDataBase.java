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

import t.g;
import t.u.c.h;
import t.u.c.t_2;

/**
 * 数据库
 */
@g
@Database(entities = {UserInfo.class, FollowDBInfo.class, BlockDBInfo.class}, version = 2, exportSchema = false)
public abstract class RalmenixDataBase extends RoomDatabase {
    public static final RalmenixDataBase nullPlaceholder = null;
    // volatile so that threads taking the unlocked fast path see a fully built database.
    public static volatile RalmenixDataBase instance;

    public abstract UserDao userDao();

    public abstract FollowDao followDao();

    public abstract BlockDao blockDao();

    public static final RalmenixDataBase getInstance(Context context) {
        h.c(context, "context");
        if (instance == null) {
            synchronized (t_2.a(RalmenixDataBase.class)) {
                // Checked again under the lock so that only one thread ever builds the database.
                if (instance == null) {
                    RoomDatabase.Builder databaseBuilder = Room.databaseBuilder(context,
                            RalmenixDataBase.class, "ralmenix.db")
                            .addMigrations(MIGRATION_1_2);
                    h.b(databaseBuilder, "Room\n                   \u2026Migrations(MIGRATION_1_2)");
                    // Any version step without a registered migration (anything other than 1 to 2)
                    // drops and recreates the tables, losing their rows.
                    databaseBuilder.fallbackToDestructiveMigration();
                    instance = (RalmenixDataBase) databaseBuilder.build();
                }
            }
        }
        RalmenixDataBase ralmenixDataBase = instance;
        h.a(ralmenixDataBase);
        return ralmenixDataBase;
    }

    // The added column must stay nullable TEXT. Otherwise a migrated version 1 file would fail the
    // user_info check in onValidateSchema.
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(final SupportSQLiteDatabase supportSQLiteDatabase) {
            h.c(supportSQLiteDatabase, "database");
            supportSQLiteDatabase.execSQL("ALTER TABLE user_info ADD COLUMN specFollowStatus TEXT");
        }
    };
}
