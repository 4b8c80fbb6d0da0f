package com.galbeto.ralmenix.internal.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import app.account.repository.AccountRepository;
import app.network2.ServerSetting;
import backend.BackendServer;

import com.galbeto.ralmenix.internal.database.RalmenixDataBase;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FollowInfoRepositoryTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.withSeedData();
        System.setProperty(ServerSetting.PROPERTY, server.start(0));
        // Services built for an earlier test's server are dropped.
        service.locator.ServiceLocator.cache.clear();
        UserInfo user = new UserInfo();
        user.uid = "10000001";
        user.token = "t10000001";
        AccountRepository.INSTANCE.saveUserInfo(user);
    }

    @After
    public void tearDown() {
        FollowInfoRepository.INSTANCE.onDestroy();
        server.stop();
    }

    /** The main screen's first start fetches the following list; the page is kept in memory and saved in ralmenix.db. */
    @Test
    public void firstStartFetchesFollowingAndSavesIt() throws Exception {
        FollowInfoRepository.INSTANCE.onCreate();
        for (int i = 0; i < 250 && FollowInfoRepository.INSTANCE.getFollowingList().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("10000004", FollowInfoRepository.INSTANCE.getFollowingList().get(0).getUid());
        int rows = 0;
        for (int i = 0; i < 100 && rows == 0; i++) {
            Thread.sleep(20);
            try (Cursor c = RalmenixDataBase.getInstance(RuntimeEnvironment.getApplication())
                    .getOpenHelper().getReadableDatabase().query("select uid from follow_user where uid = ?", new Object[]{"10000004"})) {
                rows = c.getCount();
            }
        }
        assertTrue("follow page not saved", rows == 1);
    }
}
