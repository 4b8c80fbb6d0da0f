/*
 * Follows the privacy link from the login screen into PolicyWebActivity, then checks the page it
 * loads and that its back arrow closes it.
 */
package com.belsanex.login.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import app.resource.ResourceIds;

import host.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PolicyWebActivityTest {
    @Rule
    public final Backend backend = new Backend();

    /** Privacy page: the login screen's policy text opens it, it loads the policy page, its back arrow closes it. */
    @Test
    public void thePolicyTextOpensThePolicyPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(ResourceIds.login_btm_policy).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PolicyWebActivity.class.getName(), next.getComponent().getClassName());

        // Built from the exact intent the login screen fired, so any extras it set reach the
        // policy page.
        PolicyWebActivity policy = Robolectric.buildActivity(PolicyWebActivity.class, next).setup().get();
        WebView webView = policy.findViewById(ResourceIds.webView);
        // The page is expected at the test server's base address followed by /privacy.
        assertEquals(backend.server.url() + "/privacy", shadowOf(webView).getLastLoadedUrl());
        policy.findViewById(ResourceIds.top_title_back).performClick();
        assertTrue(policy.isFinishing());
    }
}
