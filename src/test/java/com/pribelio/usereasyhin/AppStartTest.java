/*
 * Starts the app under Robolectric against the stub servers and checks its first screens. It
 * covers the application object and its shared singletons, the welcome screen's move to the login
 * guide, the update dialog that holds the splash, and the guide's two buttons. The servers start
 * once for the class. Every test first clears the user session, so a profile left by an earlier
 * class cannot change where the splash lands. Tests that publish a release always reset it in a
 * finally block, so the offer never reaches a later test.
 */
package com.pribelio.usereasyhin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.pribelio.usereasyhin.Jobs.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.bbmm.share.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribelio.common.protocol.PacketBuff;
import com.pribelio.common.ui.BasePribeLioApp;
import com.pribelio.usereasyhin.activity.LoginActivity;
import com.pribelio.usereasyhin.activity.LoginGuideActivity;
import com.pribelio.usereasyhin.activity.RegisterActivity;
import com.pribelio.usereasyhin.activity.WelcomeActivity;
import com.pribelio.usereasyhin.hx.base.manager.ChatBaseManager;
import com.pribelio.usereasyhin.session.UserSession;
import com.pribelio.usereasyhin.ui.dialog.AppUpdateDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServers;

/** The program's start: the application class, the splash with its update check, the login guide. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void startStandIn() {
        StubServers.start();
    }

    /** A new install: no profile left in memory by an earlier test class (the sandbox keeps statics). */
    @Before
    public void newInstall() {
        UserSession.clearSession();
    }

    /**
     * Builds the welcome screen through its whole lifecycle and passes it to
     * StartApp.landingScreen, which returns the activity the app ends on; the tests compare that
     * activity's class.
     */
    private static Activity launch() throws InterruptedException {
        return StartApp.landingScreen(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
    }

    @Test
    public void applicationStartsWithItsPartsReady() {
        // The application must be the app's own subclass, or the checks below would be running
        // against a plain Application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof UserPribeLioApp);
        assertEquals("conn.service.example", BasePribeLioApp.appKey);
        // A packet buffer must be creatable and recyclable as soon as the application has started.
        new PacketBuff().recycle();
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(ChatBaseManager.getInstance());
    }

    @Test
    public void splashWithNoUpdateLandsOnTheLoginGuide() throws Exception {
        Activity screen = launch();
        assertSame(LoginGuideActivity.class, screen.getClass());
        // Besides being the right class, the landing screen must actually show the login text.
        assertTrue(visibleTexts(screen).contains("登录"));
    }

    @Test
    public void anUpdateOnOfferShowsTheDialogAndHoldsTheSplash() throws Exception {
        publishRelease((1 << 16) + 1);
        try {
            Activity screen = launch();
            // The splash stays the top screen while the dialog waits for an answer.
            assertSame(WelcomeActivity.class, screen.getClass());
            assertTrue(ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        } finally {
            // The release is set back to 0 even when an assertion fails, so the offer does not
            // carry over into other tests.
            publishRelease(0);
        }
    }

    @Test
    public void offlineSplashGoesStraightOnWithoutTheUpdateCheck() throws Exception {
        publishRelease((1 << 16) + 1);
        try {
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the splash skips its update check, so the release published
            // above must not bring up the dialog.
            shadowOf(cm).setActiveNetworkInfo(null);
            assertSame(LoginGuideActivity.class, launch().getClass());
            assertFalse(ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        } finally {
            publishRelease(0);
        }
    }

    @Test
    public void loginGuideButtonsOpenLoginAndRegister() {
        LoginGuideActivity guide = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
        // getNextStartedActivity hands out started intents in order, so the login intent is taken
        // before the register button is clicked.
        guide.findViewById(R.id.loginGuide_login_btn).performClick();
        Intent login = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        guide.findViewById(R.id.btn_register).performClick();
        Intent register = shadowOf(guide).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
    }
}
