/*
 * Signs in, opens the profile tab and starts About from the intent that the about row's tap
 * produces. It then checks the shown version and that both rate and update open the Play Store
 * page for this package.
 */
package com.meltavex.android.chimesite.ui.about;

import static com.meltavex.android.chimesite.ui.mine.ProfileSteps.intentOfTap;
import static com.meltavex.android.chimesite.ui.mine.ProfileSteps.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.meltavex.android.chimesite.AppDriver;
import com.meltavex.android.chimesite.AppTestBase;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.ui.mine.ProfileSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** About, opened from the profile tab. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends AppTestBase {

    @Test
    public void showsTheVersionAndRateAndUpdateOpenTheStorePage() {
        AppDriver.startServer();
        Activity main = AppDriver.signIn("emma@example.com", "buyer123");
        ProfileSteps.openProfileTab(main);
        ProfileSteps.forgetStarted();
        // The About screen is started by hand from the intent the tap produced.
        Activity about = AppDriver.start(intentOfTap(main, R.id.ll_about));
        assertEquals("Version 1.0.0", text(about, R.id.tv_version));

        // The expected store link is built from the running package's name.
        String store = "https://play.google.com/store/apps/details?id=" + about.getPackageName();
        // Both buttons must produce the same ACTION_VIEW intent with this store URL.
        for (int button : new int[] {R.id.btn_rate, R.id.btn_update}) {
            Intent page = intentOfTap(about, button);
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(store, page.getDataString());
        }
    }
}
