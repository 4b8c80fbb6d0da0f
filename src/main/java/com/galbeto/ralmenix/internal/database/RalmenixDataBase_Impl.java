/*
 * Implements RalmenixDataBase for Room. It creates the three tables in a new file, drops them on
 * destructive migration, checks on open that the tables on disk match the expected columns, names
 * the tables for change tracking, empties them on request, and hands out DAOs. createOpenHelper
 * wraps a RoomOpenHelper delegate for schema version 2 in the configured SQLite helper. Room calls
 * the delegate when the file is created, opened, migrated or validated. Each DAO accessor uses
 * double-checked locking on this instance, so each DAO is created at most once per database and
 * then reused.
 */
package com.galbeto.ralmenix.internal.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.dao.BlockDao;
import app.data.dao.BlockDaoImpl;
import app.data.dao.FollowDao;
import app.data.dao.FollowDaoImpl;
import app.data.dao.UserDao;
import app.data.dao.UserInfoDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class RalmenixDataBase_Impl extends RalmenixDataBase {
    /**
     * The cached DAOs are volatile, so the unlocked first read in each accessor sees a fully
     * constructed object.
     */
    public volatile BlockDao cachedBlockDao;
    public volatile FollowDao cachedFollowDao;
    public volatile UserDao cachedUserDao;

    /**
     * Creates the open helper for the database.
     *
     * @param configuration The {@link DatabaseConfiguration} to be used for configuring the database.
     * @return The {@link SupportSQLiteOpenHelper} object
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // The version passed here, 2, matches the @Database version. The first hash passed below
        // is the one that createAllTables writes into room_master_table, and RoomOpenHelper
        // compares the stored hash with the hashes passed here when the file is opened.
        final SupportSQLiteOpenHelper.Callback helper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {

            /**
             * Creates all the tables in the database.
             *
             * @param database The SupportSQLiteDatabase to use to access the database.
             */
            @Override
            public void createAllTables(final SupportSQLiteDatabase database) {
                // The column list follows UserInfo. uid is the primary key and the only NOT NULL
                // text column, and avatarSource, birthday and age are NOT NULL integers. A change
                // here without the same change in onValidateSchema makes every later open fail
                // validation.
                database.execSQL("CREATE TABLE IF NOT EXISTS `user_info` (`education` TEXT, `interests` TEXT, `intro` TEXT, `introVideo` TEXT, `phone` TEXT, `profession` TEXT, `purpose` TEXT, `status` TEXT, `token` TEXT, `vipId` TEXT, `vipLevel` TEXT, `yXToken` TEXT, `language` TEXT, `followStatus` TEXT, `rate` TEXT, `avatarSource` INTEGER NOT NULL, `uid` TEXT NOT NULL, `nickName` TEXT, `birthday` INTEGER NOT NULL, `age` INTEGER NOT NULL, `avatarUrl` TEXT, `specFollowStatus` TEXT, `isVip` TEXT, `gender` TEXT, `country` TEXT, `state` TEXT, " +
                        "`city` TEXT, `utype` TEXT, `sysLanguage` TEXT, `isOnline` TEXT, PRIMARY KEY(`uid`))");
                database.execSQL("CREATE TABLE IF NOT EXISTS `follow_user` (`relationship` TEXT, `rankTime` INTEGER, `uid` TEXT NOT NULL, PRIMARY KEY(`uid`))");
                database.execSQL("CREATE TABLE IF NOT EXISTS `block_user` (`rankTime` INTEGER, `uid` TEXT NOT NULL, PRIMARY KEY(`uid`))");
                // room_master_table holds the identity hash in a single fixed row. INSERT OR
                // REPLACE overwrites that row rather than adding a second one.
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3d1ff302fcac775568160dd10e3d0b73')");
            }

            /**
             * Drops all the tables in the database.
             *
             * @param database The SupportSQLiteDatabase to use to access the database.
             */
            @Override
            public void dropAllTables(final SupportSQLiteDatabase database) {
                // Only the three entity tables are dropped; room_master_table stays. Registered
                // callbacks are then told of the destructive migration.
                database.execSQL("DROP TABLE IF EXISTS `user_info`");
                database.execSQL("DROP TABLE IF EXISTS `follow_user`");
                database.execSQL("DROP TABLE IF EXISTS `block_user`");
                if (mCallbacks != null) {
                    for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
                        mCallbacks.get(i).onDestructiveMigration(database);
                    }
                }
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase database) {
                // Runs only when the file is first created, after createAllTables. Registered
                // callbacks get the new database.
                if (mCallbacks != null) {
                    for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
                        mCallbacks.get(i).onCreate(database);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase database) {
                // The open database is stored before the invalidation tracker is set up and before
                // callbacks run, so both can already use it.
                mDatabase = database;
                internalInitInvalidationTracker(database);
                if (mCallbacks != null) {
                    for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
                        mCallbacks.get(i).onOpen(database);
                    }
                }
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase database) {
                // Removes full-text-search sync triggers before migrations run.
                DBUtil.dropFtsSyncTriggers(database);
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase database) {
            }

            /**
             * 检查表字段是否匹配
             * @param database The database.
             * @return ValidationResult 验证结果
             */
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase database) {
                // Builds the expected shape of each table and compares it with what TableInfo.read
                // finds on disk. Each column gives its type, its not-null flag and its position in
                // the primary key (1 for uid, 0 otherwise), with no default. The first mismatching
                // table returns a failed result whose message lists both shapes, and later tables
                // are not checked.
                final HashMap<String, TableInfo.Column> _columnsUserInfo = new HashMap<String, TableInfo.Column>(30);
                _columnsUserInfo.put("education", new TableInfo.Column("education", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("interests", new TableInfo.Column("interests", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("intro", new TableInfo.Column("intro", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("introVideo", new TableInfo.Column("introVideo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("profession", new TableInfo.Column("profession", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("purpose", new TableInfo.Column("purpose", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("vipId", new TableInfo.Column("vipId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("vipLevel", new TableInfo.Column("vipLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("yXToken", new TableInfo.Column("yXToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("followStatus", new TableInfo.Column("followStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("rate", new TableInfo.Column("rate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("avatarSource", new TableInfo.Column("avatarSource", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("birthday", new TableInfo.Column("birthday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("specFollowStatus", new TableInfo.Column("specFollowStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("isVip", new TableInfo.Column("isVip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("utype", new TableInfo.Column("utype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("sysLanguage", new TableInfo.Column("sysLanguage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInfo.put("isOnline", new TableInfo.Column("isOnline", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // No foreign keys or indices are expected for user_info.
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserInfo = new TableInfo("user_info", _columnsUserInfo, _foreignKeysUserInfo, _indicesUserInfo);
                final TableInfo _existingUserInfo = TableInfo.read(database, "user_info");
                // The message names the table and the entity class, so a failing open shows which
                // entity no longer matches.
                if (!_infoUserInfo.equals(_existingUserInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_info(com.galbeto.ralmenix.lib_commons.model.UserInfo).\n"
                            + " Expected:\n" + _infoUserInfo + "\n"
                            + " Found:\n" + _existingUserInfo);
                }
                // follow_user expects three columns: two nullable and the NOT NULL uid primary
                // key.
                final HashMap<String, TableInfo.Column> _columnsFollowUser = new HashMap<String, TableInfo.Column>(3);
                _columnsFollowUser.put("relationship", new TableInfo.Column("relationship", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFollowUser.put("rankTime", new TableInfo.Column("rankTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFollowUser.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFollowUser = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFollowUser = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFollowUser = new TableInfo("follow_user", _columnsFollowUser, _foreignKeysFollowUser, _indicesFollowUser);
                final TableInfo _existingFollowUser = TableInfo.read(database, "follow_user");
                if (!_infoFollowUser.equals(_existingFollowUser)) {
                    return new RoomOpenHelper.ValidationResult(false, "follow_user(com.galbeto.ralmenix.lib_commons.model.FollowDBInfo).\n"
                            + " Expected:\n" + _infoFollowUser + "\n"
                            + " Found:\n" + _existingFollowUser);
                }
                // block_user expects only a nullable rankTime and the uid primary key.
                final HashMap<String, TableInfo.Column> _columnsBlockUser = new HashMap<String, TableInfo.Column>(2);
                _columnsBlockUser.put("rankTime", new TableInfo.Column("rankTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBlockUser.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBlockUser = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBlockUser = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBlockUser = new TableInfo("block_user", _columnsBlockUser, _foreignKeysBlockUser, _indicesBlockUser);
                final TableInfo _existingBlockUser = TableInfo.read(database, "block_user");
                if (!_infoBlockUser.equals(_existingBlockUser)) {
                    return new RoomOpenHelper.ValidationResult(false, "block_user(com.galbeto.ralmenix.lib_commons.model.BlockDBInfo).\n"
                            + " Expected:\n" + _infoBlockUser + "\n"
                            + " Found:\n" + _existingBlockUser);
                }
                // Valid only when all three tables matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "3d1ff302fcac775568160dd10e3d0b73", "a1d58d4808949199b5e32bbe4384538a");
        // Wraps the delegate in a helper from the configured factory, so Room's open, create and
        // migrate steps run through the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(helper)
                .build();
        // The file name comes from the builder's configuration ("ralmenix.db" in getInstance).
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * 初始化需要追踪更改的表 表名
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views. The tracker watches the three entity tables, so
        // observers of queries on them are notified after writes to those tables.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_info", "follow_user", "block_user");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the deletes, checkpoint and VACUUM below
        // block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three deletes run in one transaction, so either every table is emptied or none
            // is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `user_info`");
            _db.execSQL("DELETE FROM `follow_user`");
            _db.execSQL("DELETE FROM `block_user`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction rolls the deletes back if setTransactionSuccessful was not reached.
            // The full WAL checkpoint then copies the log into the database file, and VACUUM
            // shrinks the file. VACUUM is skipped while an outer transaction is still open,
            // because SQLite rejects it inside a transaction.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public UserDao userDao() {
        // The fast path reads the volatile field without locking once the DAO exists.
        if (cachedUserDao != null) {
            return cachedUserDao;
        } else {
            // The field is checked again under the lock, so two threads that raced past the first
            // check still create a single UserInfoDaoImpl.
            synchronized (this) {
                if (cachedUserDao == null) {
                    cachedUserDao = new UserInfoDaoImpl(this);
                }
                return cachedUserDao;
            }
        }
    }

    @Override
    public FollowDao followDao() {
        // Same double-checked pattern as userDao: an unlocked read first, then creation under the
        // lock.
        if (cachedFollowDao != null) {
            return cachedFollowDao;
        } else {
            synchronized (this) {
                if (cachedFollowDao == null) {
                    cachedFollowDao = new FollowDaoImpl(this);
                }
                return cachedFollowDao;
            }
        }
    }

    @Override
    public BlockDao blockDao() {
        // Same double-checked pattern: at most one BlockDaoImpl is created for this database
        // instance.
        if (cachedBlockDao != null) {
            return cachedBlockDao;
        } else {
            synchronized (this) {
                if (cachedBlockDao == null) {
                    cachedBlockDao = new BlockDaoImpl(this);
                }
                return cachedBlockDao;
            }
        }
    }
}
