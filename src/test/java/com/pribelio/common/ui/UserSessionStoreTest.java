/*
 * Checks that a user session saved to preferences comes back on the next load, and which stored
 * values a load refuses. Both tests use the Robolectric application's preferences. The first saves
 * through UserSession and reads back through UserSession and SharePreferenceUtil. The second
 * writes raw preference keys in stages and loads after each stage, so values written earlier in
 * the test are still there later.
 */
package com.pribelio.common.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.pribelio.common.utils.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The session kept in preferences between starts: user id, uin and the 16-byte session key. */
@RunWith(RobolectricTestRunner.class)
public class UserSessionStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sessionSavedIsRestored() {
        byte[] key = new byte[16];
        // Fills the key with i*17+1: 1, 18, 35 and so on. i=8 gives 137, stored as -119, and i=15
        // gives 256, which the cast wraps to 0, so the round trip also covers negative and zero
        // bytes.
        for (int i = 0; i < 16; i++) key[i] = (byte) (i * 17 + 1);
        UserSession session = new UserSession();
        session.setUserId("13812345678");
        session.setUin(4242);
        session.setSessionKey(key);
        session.saveToPreferences(context);

        UserSession back = UserSession.loadFromPreferences(context);
        assertEquals("13812345678", back.getUserId());
        assertEquals(4242, back.getUin());
        assertArrayEquals(key, back.getSessionKey());
        // Reads the user id through the raw preference key too, so the save is checked to use the
        // key other code reads.
        assertEquals("13812345678", SharePreferenceUtil.getString(context, SharePreferenceUtil.USER_ID));
    }

    @Test
    public void nothingIsRestoredWithoutAUserIdAndNoKeyWithAZeroHalf() {
        SharePreferenceUtil.putInt(context, SharePreferenceUtil.USER_UIN, 7);
        // With a uin stored but no user id, the load gives uin 0 rather than the stored 7.
        assertEquals(0, UserSession.loadFromPreferences(context).getUin());

        SharePreferenceUtil.putString(context, SharePreferenceUtil.USER_ID, "13812345678");
        SharePreferenceUtil.putLong(context, SharePreferenceUtil.SESSION_NUM1, 5L);
        SharePreferenceUtil.putLong(context, SharePreferenceUtil.SESSION_NUM2, 0L);
        UserSession back = UserSession.loadFromPreferences(context);
        // Once a user id is present, the uin 7 written at the start is restored. The key is
        // written as two long halves, and with the second half 0 the key is not restored and
        // equals a fresh 16-byte array.
        assertEquals(7, back.getUin());
        assertArrayEquals(new byte[16], back.getSessionKey());
    }
}
