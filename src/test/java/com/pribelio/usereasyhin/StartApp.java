package com.pribelio.usereasyhin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pribelio.usereasyhin.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServers;

/**
 * The README's start command: the stand-in servers, then the app as Robolectric hosts it (the application class, then
 * the launcher), run until the screen it lands on; prints that screen's class and visible texts.
 * Run with {@code mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServers.start();
        Activity screen = landingScreen(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        System.out.println("screen: " + screen.getClass().getName());
        for (String text : Jobs.visibleTexts(screen)) System.out.println("  " + text);
    }

    /** Follows the screens each one opens (with the main looper run as time passes) until none opens another. */
    static Activity landingScreen(Activity screen) throws InterruptedException {
        for (int quiet = 0; quiet < 40; quiet++) {
            Jobs.settle(1);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = Robolectric.buildActivity(Jobs.activityClass(next), next).setup().get();
                quiet = 0;
            }
        }
        return screen;
    }
}
