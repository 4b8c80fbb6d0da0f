/*
 * Callable behind FollowDaoImpl.update: it runs the uid-keyed update adapter over each array
 * element in one transaction. A constraint failure rolls back the earlier updates of the batch,
 * while elements matching no row change nothing.
 */
package app.data.dao;

import com.galbeto.ralmenix.lib_commons.model.FollowDBInfo;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class FollowUpdateBatchCall implements Callable<Unit> {
    public final FollowDaoImpl dao;
    public final FollowDBInfo[] infos;

    public FollowUpdateBatchCall(FollowDaoImpl dao, FollowDBInfo[] infos) {
        this.dao = dao;
        this.infos = infos;
    }

    @Override
    public Unit call() {
        dao.__db.beginTransaction();
        try {
            dao.__updateAdapterOfFollowDBInfo.handleMultiple(infos);
            dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.__db.endTransaction();
        }
    }
}
