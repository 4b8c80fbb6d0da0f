package com.galbeto.ralmenix.internal.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.account.repository.AccountRepository;
import com.galbeto.ralmenix.lib_commons.model.BlockInfo;
import app.network2.ServerSetting;
import backend.BackendServer;
import backend.Users;

import com.galbeto.ralmenix.internal.repository.BlockRepository;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlockListActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.withSeedData();
        System.setProperty(ServerSetting.PROPERTY, server.start(0));
        // Services built for an earlier test's server are dropped.
        service.locator.ServiceLocator.cache.clear();
        UserInfo user = new UserInfo();
        user.uid = "10000007";
        user.token = "t10000007";
        AccountRepository.INSTANCE.saveUserInfo(user);
        // The main screen below keeps the block repository started.
        BlockRepository.INSTANCE.onCreate();
    }

    @After
    public void tearDown() {
        BlockRepository.INSTANCE.onDestroy();
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The block list loads the blocked user; unblocking them clears the block on the backend. */
    @Test
    public void blockListLoadsAndUnblocks() throws Exception {
        BlockListActivity activity = Robolectric.buildActivity(BlockListActivity.class).setup().get();
        await(() -> BlockListActivity.getAdapter(activity).getData().size() == 1);
        assertEquals("10000003", ((BlockInfo) BlockListActivity.getAdapter(activity).getData().get(0)).getUid());

        BlockListActivity.getAdapter(activity).getOnItemChildClickListener().onItemChildClick(BlockListActivity.getAdapter(activity), null, 0);
        await(() -> !Users.of(server.store).blocked("10000007", "10000003"));
    }
}
