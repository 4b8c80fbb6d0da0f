/*
 * Callable that BlockDaoImpl.insert runs: writes every given row with INSERT OR REPLACE inside one
 * transaction.
 */
package app.data.dao;

import com.galbeto.ralmenix.lib_commons.model.BlockDBInfo;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * 拉黑用户保存数据
 */
public class BlockInsertCallable implements Callable<Unit> {
    public final BlockDaoImpl dao;
    public final BlockDBInfo[] infos;

    public BlockInsertCallable(BlockDaoImpl dao, BlockDBInfo[] infos) {
        this.dao = dao;
        this.infos = infos;
    }

    @Override
    public Unit call() {
        dao.database.beginTransaction();
        try {
            dao.insertionAdapter.insert(infos);
            // Reached only when all rows were written; if any insert throws, endTransaction rolls
            // back the whole batch.
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
