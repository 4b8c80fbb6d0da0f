/*
 * Checks paging in the gallery of the logged-in user 10000001. The first load must ask for page 1,
 * scrolling to the end must ask for page 2, and every stored item must be shown once. setUp wraps
 * the backend's content list route so each request's page parameter is recorded before the
 * original route answers it, leaving replies unchanged.
 */
package com.galbeto.ralmenix.internal.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.ralmenix.ViewIds;
import backend.BackendServer;
import backend.Users;
import host.Backend;

import com.galbeto.ralmenix.lib_commons.model.ContentData;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    private static final String CONTENT_LIST = "/api/dating-api/content/list";

    @Rule
    public final Backend backend = new Backend();

    /** The pages of content/list the app asked for, in order. */
    private final List<String> pages = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        backend.login("10000001");
        // The existing route must be fetched before route() replaces it, or the wrapper would have
        // nothing to delegate to.
        BackendServer.Route list = backend.server.routeFor(CONTENT_LIST);
        backend.server.route(CONTENT_LIST, call -> {
            pages.add(call.param("page"));
            return list.handle(call);
        });
    }

    /**
     * At most 200 rounds of 50 ms looper time plus a 20 ms real sleep, then a "timed out" failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** With 34 items (pages of 32), scrolling the gallery to its end asks page 2 and shows every item. */
    @Test
    public void scrollingToTheEndLoadsPageTwo() throws Exception {
        Users users = Users.of(backend.server.store);
        // These thirty items, on top of those the user already has, make 34 in all according to
        // the test's description, more than one page of 32 holds.
        for (int i = 0; i < 30; i++) {
            users.addContent("10000001", "picture", Users.MEDIA_PATH + "?key=seed/content/g" + i + ".jpg", 0, 0);
        }
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // The footer (upload tile) plus the first page of 32.
        await(() -> activity.getAdapter().getData().size() == 33);

        RecyclerView grid = activity.findViewById(ViewIds.rvContent);
        grid.scrollToPosition(activity.getAdapter().getItemCount() - 1);
        // 35 is the footer plus all 34 items, so page 2 carried the remaining 2.
        await(() -> activity.getAdapter().getData().size() == 35);

        // Exactly two requests, in order; a repeated page 1 or a second page 2 request fails here.
        assertEquals(Arrays.asList("1", "2"), pages);
        Set<String> shown = new HashSet<>();
        // The footer tile has no stored item, so it is skipped before the ids are compared with
        // the backend's list.
        for (ContentData item : activity.getAdapter().getData()) {
            if (!item.isFooter()) {
                shown.add(item.getItemId());
            }
        }
        Set<String> all = new HashSet<>();
        for (Users.Content c : users.contentsOf("10000001")) {
            all.add(c.itemId);
        }
        assertEquals(all, shown);
    }
}
