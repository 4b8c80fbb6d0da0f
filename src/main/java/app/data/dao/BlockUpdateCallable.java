/*
 * Callable that BlockDaoImpl.update runs: updates each given row by uid inside one transaction,
 * dropping the changed-row count from handleMultiple.
 */
package app.data.dao;

import com.galbeto.ralmenix.lib_commons.model.BlockDBInfo;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * 更新拉黑用户
 */
public class BlockUpdateCallable implements Callable<Unit> {
    public final BlockDaoImpl dao;
    public final BlockDBInfo[] infos;

    public BlockUpdateCallable(BlockDaoImpl dao, BlockDBInfo[] infos) {
        this.dao = dao;
        this.infos = infos;
    }

    @Override
    public Unit call() {
        dao.database.beginTransaction();
        try {
            dao.updateAdapter.handleMultiple(infos);
            // Skipped on an exception, so endTransaction rolls back every update in the batch.
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
