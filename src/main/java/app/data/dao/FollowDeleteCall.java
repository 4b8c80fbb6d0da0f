/*
 * Callable that FollowDaoImpl.delete hands to Room: it removes one follow_user row by uid through
 * the DAO's deletion adapter inside a transaction, committing only if handle returns normally and
 * rolling back on any exception.
 */
package app.data.dao;

import com.galbeto.ralmenix.lib_commons.model.FollowDBInfo;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class FollowDeleteCall implements Callable<Unit> {
    public final FollowDaoImpl dao;
    public final FollowDBInfo info;

    public FollowDeleteCall(FollowDaoImpl dao, FollowDBInfo info) {
        this.dao = dao;
        this.info = info;
    }

    @Override
    public Unit call() {
        dao.__db.beginTransaction();
        try {
            dao.__deletionAdapterOfFollowDBInfo.handle(info);
            dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.__db.endTransaction();
        }
    }
}
