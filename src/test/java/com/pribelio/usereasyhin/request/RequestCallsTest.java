/*
 * Sends a request that no screen starts, the token request, straight to the servers StubServers
 * starts. The reply is parsed by the request class itself, and the test checks both the blocking
 * path and the listener path. Each path must give a 32-character lowercase hex token, and the two
 * tokens must differ.
 */
package com.pribelio.usereasyhin.request;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pribelio.common.protocol.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServers;

/** The usereasyhin requests that no screen or service starts, sent to the stand-in and parsed by their class. */
@RunWith(RobolectricTestRunner.class)
public class RequestCallsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startStandIn() {
        StubServers.start();
    }

    @Test
    public void eachTokenRequestGetsAFreshToken() throws Exception {
        String first = (String) new TokenRequest(context).syncSubmit();
        // The token itself is the failure message, so a wrong value shows in the report.
        assertTrue(first, first.matches("[0-9a-f]{32}"));

        // A one-element array lets the listener lambdas store a result while the variable stays
        // effectively final.
        Object[] told = new Object[1];
        TokenRequest async = new TokenRequest(context);
        // The error listener also fills the slot, so the wait below ends on failure too and the
        // match then shows the message.
        async.registerListener(1, (id, token) -> told[0] = token, (id, local, code, msg) -> told[0] = local + " " + msg);
        async.submit();
        // Blocks until one of the two listeners has answered.
        StandIn.runUntil(() -> told[0] != null);
        String second = String.valueOf(told[0]);
        assertTrue(second, second.matches("[0-9a-f]{32}"));
        assertNotEquals(first, second);
    }
}
