package com.meltavex.android.chimesite;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: boots the real app (ChimeSiteApp from the merged manifest) under Robolectric against
 * the stand-in server, lets the splash pass, prints the screen reached and writes a screenshot to
 * target/start.png. Its name does not end in Test, so `mvn test` leaves it out; the README says how
 * to run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        System.out.println("stand-in server: " + AppDriver.startServer().url());
        Activity splash = AppDriver.launch();
        System.out.println(AppDriver.describe(splash));
        // Waits up to ten seconds for the splash to start its successor.
        Activity reached = AppDriver.next(10_000);
        // Lets that screen's first replies arrive and be shown before it is described and drawn.
        AppDriver.pump(500);
        System.out.println(AppDriver.describe(reached));
        System.out.println("screenshot: " + AppDriver.screenshot(reached, "target/start.png"));
    }
}
