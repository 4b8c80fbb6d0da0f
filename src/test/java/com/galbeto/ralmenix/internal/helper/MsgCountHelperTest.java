package com.galbeto.ralmenix.internal.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.account.repository.AccountRepository;
import app.network2.ServerSetting;
import backend.BackendServer;

import com.galbeto.ralmenix.lib_commons.model.FreeMsgResult;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MsgCountHelperTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.withSeedData();
        System.setProperty(ServerSetting.PROPERTY, server.start(0));
        // Services built for an earlier test's server are dropped.
        service.locator.ServiceLocator.cache.clear();
        UserInfo user = new UserInfo();
        user.uid = "10000003";
        user.token = "t10000003";
        AccountRepository.INSTANCE.saveUserInfo(user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static FreeMsgResult record(String uid) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> MsgCountHelper.INSTANCE.recordMsg(uid, cont));
    }

    /** A chat session is recorded: permit and interval come from the server; a failed record gives null and keeps the interval. */
    @Test
    public void recordMsgGivesPermitAndIntervalOrNull() throws Exception {
        FreeMsgResult result = record("10000001");
        assertEquals(Boolean.TRUE, result.getPermit());
        int interval = MsgCountHelper.INSTANCE.getIntervalSeconds();
        assertTrue(interval > 0);

        assertNull(record("19999999"));
        assertEquals(interval, MsgCountHelper.INSTANCE.getIntervalSeconds());
    }
}
