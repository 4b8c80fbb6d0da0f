/*
 * Builds PayNativePresenter's home list without an order, first from the bundled config and then
 * from configs placed in the pay cache. The cache key depends on PaySdk's debug flag, and the
 * entry is emptied before and after tests so one test's cached config does not reach another.
 * cacheConfig loads the sections into homeConfigs and buildList then turns them into listData, in
 * that order.
 */
package p.a.a.k.h.nativepay;

import static org.junit.Assert.assertEquals;

import androidx.activity.ComponentActivity;

import app.pay.sdk.common.CacheManager;
import app.resources.PaySdk;
import com.lanreza.paysdk.pay.model.PayNativeListData;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayNativePresenterTest {

    /**
     * Header rows (view type 0) become "header" since their code is not compared; other rows read
     * viewType:code.
     */
    private static List<String> rows(PayNativePresenter presenter) {
        List<String> rows = new ArrayList<>();
        for (PayNativeListData row : presenter.listData) {
            rows.add(row.viewType == 0 ? "header" : row.viewType + ":" + row.code);
        }
        return rows;
    }

    private static String cacheKey() {
        // The SDK caches under a different key when debug is set, so the test uses whichever key
        // is in effect.
        return PaySdk.instance.debug ? "home_config_debug_cache" : "home_config_cache";
    }

    @After
    public void tearDown() {
        // Emptying the entry after each test keeps a cached config out of the next one.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).put(cacheKey(), "");
    }

    @Test
    public void homeListWithoutOrderComesFromTheBundledConfig() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        // An empty cache entry leaves cacheConfig with the bundled config.
        CacheManager.getInstance(activity).put(cacheKey(), "");
        // null is passed for the order, matching the test name.
        PayNativePresenter presenter = new PayNativePresenter(activity, null);

        presenter.cacheConfig(1);
        presenter.buildList();

        // no order: no UPI app, wallet or bank of the options section qualifies, "others" all do
        assertEquals(List.of("header", "header", "9:card", "4:upi", "6:wallets", "8:net_banking"), rows(presenter));
        // Both priorities are set while the bundled config is loaded.
        assertEquals(1, presenter.recentlyPriority);
        assertEquals(6, presenter.walletPriority);
    }

    @Test
    public void cachedConfigIsUsedOnlyWithMoreThanTwoSections() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        // One enabled others section holding a single type 6 item coded w, and an empty recently
        // section.
        String others = "{\"type\":\"others\",\"enable\":1,\"priority\":4,\"list\":[{\"type\":6,\"code\":\"w\",\"enable\":1,\"priority\":1}]}";
        String recently = "{\"type\":\"recently\",\"enable\":1,\"priority\":9,\"list\":[]}";
        CacheManager cache = CacheManager.getInstance(activity);

        cache.put(cacheKey(), "[" + others + "," + recently + "]");
        PayNativePresenter twoSections = new PayNativePresenter(activity, null);
        twoSections.cacheConfig(1);
        // With only two cached sections the cache is not used, so homeConfigs holds four sections
        // instead of the two cached ones.
        assertEquals(4, twoSections.homeConfigs.size());

        // replace("9", "8") adds a second recently section with priority 8, making three sections,
        // so the cache is used this time.
        cache.put(cacheKey(), "[" + others + "," + recently + "," + recently.replace("9", "8") + "]");
        PayNativePresenter threeSections = new PayNativePresenter(activity, null);
        threeSections.cacheConfig(1);
        threeSections.buildList();
        // The others section gives one header and its item 6:w, while the two empty recently
        // sections add no rows.
        assertEquals(List.of("header", "6:w"), rows(threeSections));
    }
}
