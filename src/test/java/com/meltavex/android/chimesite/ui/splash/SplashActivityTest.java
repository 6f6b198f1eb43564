/*
 * Checks the splash screen's wait: on its first launch in a process it waits one second before
 * opening login, and on a second launch in the same process it opens login at once. Rx computation
 * timers are routed to a TestScheduler so time moves only when the test advances it.
 */
package com.meltavex.android.chimesite.ui.splash;

import static com.meltavex.android.chimesite.AppDriver.launch;
import static com.meltavex.android.chimesite.AppDriver.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.meltavex.android.chimesite.AppDriver;
import com.meltavex.android.chimesite.AppTestBase;
import com.meltavex.android.chimesite.ui.account.LoginActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.TimeUnit;

/** The splash waits on the first start of the process and not when started again in it. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {

    /**
     * Puts back the real computation scheduler, so later tests do not run on this test's frozen
     * clock.
     */
    @After
    public void realTimers() {
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    @Test
    public void splashSkipsItsDelayWhenStartedAgainInTheSameProcess() {
        AppDriver.startServer();
        TestScheduler clock = new TestScheduler();
        // Every computation timer now runs on this clock, which moves only through advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // A fixed process id keeps both launches in one process.
        ShadowProcess.setPid(4242);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        launch();
        // At 999 ms nothing has started; one more millisecond starts login, so the wait is exactly
        // 1000 ms.
        clock.advanceTimeBy(999, TimeUnit.MILLISECONDS);
        pump(50);
        assertNull(app.getNextStartedActivity());
        clock.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        pump(50);
        assertEquals(LoginActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

        launch();
        // No time is advanced here, so login starting at once proves the second launch skipped the
        // wait.
        assertEquals(LoginActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }
}
