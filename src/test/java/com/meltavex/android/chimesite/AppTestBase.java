package com.meltavex.android.chimesite;

import org.junit.BeforeClass;

/** A test of the running app: the app is pointed at the stand-in server before Robolectric creates it. */
public abstract class AppTestBase {

    @BeforeClass
    public static void pointAppAtServer() {
        AppDriver.pointAppAtServer();
    }
}
