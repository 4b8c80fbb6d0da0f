/*
 * Callable that applies the given UserInfoDaoImpl's update adapter to each user in the array
 * inside one transaction, committing only if every update returns normally and otherwise rolling
 * all of them back.
 */
package app.data.dao;

import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class UserUpdateBatchCall implements Callable<Unit> {
    public final UserInfoDaoImpl dao;
    public final UserInfo[] users;

    public UserUpdateBatchCall(UserInfoDaoImpl dao, UserInfo[] users) {
        this.dao = dao;
        this.users = users;
    }

    @Override
    public Unit call() {
        dao.__db.beginTransaction();
        try {
            dao.__updateAdapterOfUserInfo.handleMultiple(users);
            dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.__db.endTransaction();
        }
    }
}
