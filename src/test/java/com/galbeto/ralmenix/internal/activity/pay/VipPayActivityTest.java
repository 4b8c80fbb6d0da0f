package com.galbeto.ralmenix.internal.activity.pay;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.account.repository.AccountRepository;
import app.network2.ServerSetting;
import backend.BackendServer;
import backend.Users;

import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VipPayActivityTest {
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

    /** The VIP page lists its plans; choosing one with billing unpaid leaves the user without VIP. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void vipPageListsPlansAndUnpaidBuyGivesNoVip() throws Exception {
        VipPayActivity activity = Robolectric.buildActivity(VipPayActivity.class).setup().get();
        for (int i = 0; i < 200 && activity.getProductAdapter().getData().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(activity.getProductAdapter().getData().isEmpty());

        activity.getProductAdapter().getOnItemClickListener().onItemClick((com.chad.library.adapter.base.BaseQuickAdapter) activity.getProductAdapter(), null, 0);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(activity.paymentSuccess);
        assertFalse(Users.of(server.store).byUid("10000003").isVip());
    }
}
