package com.meltavex.android.chimesite;

import org.junit.After;
import org.junit.BeforeClass;

/** A test of the running app: the app is pointed at the stand-in server before Robolectric creates it. */
public abstract class AppTestBase {

    @BeforeClass
    public static void pointAppAtServer() {
        AppDriver.pointAppAtServer();
    }

    /**
     * Lets replies still in flight land while this test's screens are up, so none re-lays out a
     * screen of it while the next test is set up.
     */
    @After
    public void settle() {
        // Half a second of real time and looper time after every test.
        AppDriver.pump(500);
    }
}
