/*
 * Callable that BlockDaoImpl.delete runs: deletes one block_user row by uid through the dao's
 * deletion adapter inside a transaction.
 */
package app.data.dao;

import com.galbeto.ralmenix.lib_commons.model.BlockDBInfo;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * 删除拉黑用户
 */
public class BlockDeleteCallable implements Callable<Unit> {
    public final BlockDaoImpl dao;
    public final BlockDBInfo info;

    public BlockDeleteCallable(BlockDaoImpl dao, BlockDBInfo info) {
        this.dao = dao;
        this.info = info;
    }

    @Override
    public Unit call() {
        dao.database.beginTransaction();
        try {
            dao.deletionAdapter.handle(info);
            // Skipped if handle throws, so endTransaction rolls back instead of committing.
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
