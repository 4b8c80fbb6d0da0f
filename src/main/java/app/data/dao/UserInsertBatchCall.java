/*
 * Callable that inserts an array of users through the given UserInfoDaoImpl's insertion adapter
 * inside one transaction on its database, so an exception partway through leaves none of the batch
 * written.
 */
package app.data.dao;

import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class UserInsertBatchCall implements Callable<Unit> {
    public final UserInfoDaoImpl dao;
    public final UserInfo[] users;

    public UserInsertBatchCall(UserInfoDaoImpl dao, UserInfo[] users) {
        this.dao = dao;
        this.users = users;
    }

    @Override
    public Unit call() {
        dao.__db.beginTransaction();
        try {
            dao.__insertionAdapterOfUserInfo.insert(users);
            dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.__db.endTransaction();
        }
    }
}
