/*
 * Records chat sessions through MsgCountHelper against the test backend, signed in as 10000003. A
 * good record gives a permit and a positive interval. A failed one yields null and leaves the
 * interval as it was.
 */
package com.galbeto.ralmenix.internal.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import host.Backend;

import com.galbeto.ralmenix.lib_commons.model.FreeMsgResult;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MsgCountHelperTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.login("10000003");
    }

    /**
     * Calls the suspending recordMsg from Java by passing it the continuation that runBlocking
     * supplies; the test thread blocks until the call returns.
     */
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

        // The interval read above is the baseline, and a failed record must not change it.
        assertNull(record("19999999"));
        assertEquals(interval, MsgCountHelper.INSTANCE.getIntervalSeconds());
    }
}
