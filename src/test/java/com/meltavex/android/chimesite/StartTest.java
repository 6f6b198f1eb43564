package com.meltavex.android.chimesite;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.meltavex.android.chimesite.ui.account.LoginActivity;
import com.meltavex.android.chimesite.ui.main.MainActivity;
import com.meltavex.android.chimesite.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start as the start command runs it: the real application, the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void withoutSessionTheSplashLeadsToLogin() {
        AppDriver.startServer();
        Activity splash = AppDriver.launch();
        assertEquals(SplashActivity.class, splash.getClass());
        // No session was stored, so the splash's next activity must be the login screen.
        assertEquals(LoginActivity.class, AppDriver.next(10_000).getClass());
    }

    @Test
    public void withStoredSessionTheSplashLeadsToFeeds() {
        AppDriver.startServer();
        // Signing in stores the session. The next launch in the same test uses the same
        // application and preferences, so the splash finds that session.
        AppDriver.signIn("emma@example.com", "buyer123");

        AppDriver.launch();
        Activity next = AppDriver.next(10_000);
        assertEquals(MainActivity.class, next.getClass());
        // The splash opens the main screen with its tab extra set to "feeds".
        assertEquals("feeds", next.getIntent().getStringExtra("tab"));
    }
}
