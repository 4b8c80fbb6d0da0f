/*
 * Callable behind FollowDaoImpl.insert: it writes the whole array through the DAO's
 * insert-or-replace adapter within one transaction, so an exception on any element rolls back
 * every row of the batch.
 */
package app.data.dao;

import com.galbeto.ralmenix.lib_commons.model.FollowDBInfo;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class FollowInsertBatchCall implements Callable<Unit> {
    public final FollowDaoImpl dao;
    public final FollowDBInfo[] infos;

    public FollowInsertBatchCall(FollowDaoImpl dao, FollowDBInfo[] infos) {
        this.dao = dao;
        this.infos = infos;
    }

    @Override
    public Unit call() {
        dao.__db.beginTransaction();
        try {
            dao.__insertionAdapterOfFollowDBInfo.insert(infos);
            dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.__db.endTransaction();
        }
    }
}
