/*
 * Checks the user_info table through UserRepository and its Room DAO, calling the suspend
 * functions from Java by way of run. run wraps runBlocking, and stored reads a row back by uid.
 * One uid goes through a full save, a partial save that must keep the fields it leaves out, a
 * direct update and a delete.
 */
package app.data.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galbeto.ralmenix.internal.repository.UserRepository;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** user_info through UserRepository and its Room DAO: insert (REPLACE), merge, update, delete. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoDaoImplTest {

    /**
     * runBlocking blocks the test thread until the block's coroutine ends. The lambda receives the
     * Continuation to pass as the suspend call's last argument, and the result is cast to the
     * caller's type unchecked.
     */
    @SuppressWarnings("unchecked")
    private static <T> T run(Function2<CoroutineScope, kotlin.coroutines.Continuation<? super T>, Object> block)
            throws InterruptedException {
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    private static UserInfo stored(String uid) throws InterruptedException {
        // Gives null when no row has the uid.
        return run((scope, c) -> UserRepository.INSTANCE.getUserDao().getUserByUid(uid, c));
    }

    @Test
    public void savedUsersAreInsertedMergedUpdatedAndDeleted() throws Exception {
        UserInfo full = new UserInfo();
        full.setUid("20000001");
        // The first save sets the vip flag, nickname and country.
        full.setVip("no");
        full.nickName = "Ann";
        full.country = "IN";
        run((scope, c) -> UserRepository.INSTANCE.saveUserInfo(full, c));
        assertEquals("Ann", stored("20000001").nickName);

        // Partial info (no vip flag) is merged into the stored row.
        UserInfo partial = new UserInfo();
        partial.setUid("20000001");
        partial.nickName = "Bea";
        run((scope, c) -> UserRepository.INSTANCE.saveUserInfo(partial, c));
        assertEquals("Bea", stored("20000001").nickName);
        assertEquals("IN", stored("20000001").country);

        // update writes the whole row, so the stored row is read back and changed instead of
        // building a new one.
        UserInfo row = stored("20000001");
        row.intro = "hello";
        // The DAO's update takes an array of users here.
        run((scope, c) -> UserRepository.INSTANCE.getUserDao().update(new UserInfo[]{row}, c));
        assertEquals("hello", stored("20000001").intro);
        // After delete the uid reads back as null.
        run((scope, c) -> UserRepository.INSTANCE.getUserDao().delete(row, c));
        assertNull(stored("20000001"));
    }
}
