package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.account.repository.AccountRepository;
import app.common.base.util.click.CoroutineUtils;
import app.network2.ServerSetting;
import app.prefs2.CommonPrefs;
import backend.BackendServer;

import com.galbeto.ralmenix.internal.database.RalmenixDataBase;
import com.galbeto.ralmenix.internal.repository.FollowInfoRepository;
import com.galbeto.ralmenix.internal.repository.UserRepository;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import java.lang.reflect.Field;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import service.locator.ServiceLocator;

/**
 * The backend stand-in for one test: started on 127.0.0.1 with the seed data, the app's setting
 * pointed at it (and the app's cached API services dropped, so none keeps an earlier test's
 * address), stopped after the test. Use as {@code @Rule public final Backend backend = new Backend();}
 */
public final class Backend extends ExternalResource {
    public final BackendServer server = BackendServer.withSeedData();

    @Override
    protected void before() throws Throwable {
        System.setProperty(ServerSetting.PROPERTY, server.start(0));
        ServiceLocator.cache.clear();
        // The follow lists, the user cache and the database handle live in process-wide objects
        // that Robolectric keeps between tests.
        RalmenixDataBase.instance = null;
        CommonPrefs.getPrefs().putBoolean("first_request_follow", false);
        FollowInfoRepository.INSTANCE.onDestroy();
        FollowInfoRepository.INSTANCE.getFollowingList().clear();
        FollowInfoRepository.INSTANCE.getFollowedList().clear();
        Field fetching = FollowInfoRepository.class.getDeclaredField("isFetching");
        fetching.setAccessible(true);
        fetching.setBoolean(null, false);
        Field users = UserRepository.class.getDeclaredField("userCache");
        users.setAccessible(true);
        ((java.util.Map<?, ?>) users.get(UserRepository.INSTANCE)).clear();
        app.userinfo.CachedUserInfoProvider.cache.clear();
        // The tap debounce is process-wide too, and the clock restarts with each test.
        Field lastClick = CoroutineUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, -60_000L);
    }

    @Override
    protected void after() {
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
    }

    /** Signs in as a seeded user (token "t" + uid), as the app stores a login. */
    public void login(String uid) {
        UserInfo user = new UserInfo();
        user.setUid(uid);
        user.setToken("t" + uid);
        AccountRepository.INSTANCE.saveUserInfo(user);
    }

    /** Runs the main looper until done or about 10 s have passed (replies come on OkHttp threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
