/*
 * Callable that removes one user through the given UserInfoDaoImpl's deletion adapter inside a
 * transaction on that DAO's database, committing only when handle returns normally and otherwise
 * rolling back.
 */
package app.data.dao;

import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class UserDeleteCall implements Callable<Unit> {
    public final UserInfoDaoImpl dao;
    public final UserInfo user;

    public UserDeleteCall(UserInfoDaoImpl dao, UserInfo user) {
        this.dao = dao;
        this.user = user;
    }

    @Override
    public Unit call() {
        dao.__db.beginTransaction();
        try {
            dao.__deletionAdapterOfUserInfo.handle(user);
            dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.__db.endTransaction();
        }
    }
}
