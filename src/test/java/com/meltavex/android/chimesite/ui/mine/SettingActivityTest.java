/*
 * Checks the settings screen's rows, each of which must behave as its twin on the profile tab. The
 * test signs in, stores the notification setting as off, starts the screen directly and clears
 * recorded intents. It then toggles the switch, taps change password and about to read their
 * intents, and taps log-out last, since that clears the session the later asserts look at.
 */
package com.meltavex.android.chimesite.ui.mine;

import static com.meltavex.android.chimesite.ui.mine.ProfileSteps.className;
import static com.meltavex.android.chimesite.ui.mine.ProfileSteps.intentOfTap;
import static com.meltavex.android.chimesite.ui.mine.ProfileSteps.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.meltavex.android.chimesite.AppDriver;
import com.meltavex.android.chimesite.AppTestBase;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.ui.about.AboutActivity;
import com.meltavex.android.chimesite.ui.account.ChangePwdActivity;
import com.meltavex.android.chimesite.ui.account.LoginActivity;
import com.netease.nimlib.NimClientCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings screen. Nothing in the app opens it; it is reached by its explicit intent,
 * new Intent(context, SettingActivity.class).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppTestBase {

    @Test
    public void itsRowsWorkAsTheProfileTabs() {
        AppDriver.startServer();
        Activity main = AppDriver.signIn("emma@example.com", "buyer123");
        // Stored before the screen starts, so the switch must show it unchecked.
        prefs().putBoolean("toggle_notification", false);
        Activity settings = AppDriver.start(new Intent(main, SettingActivity.class));
        // Clears the intents of sign-in and of starting this screen, so intentOfTap reads each
        // tap's own intent.
        ProfileSteps.forgetStarted();

        SwitchMaterial toggle = AppDriver.view(settings, R.id.switch_notification);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        AppDriver.pump(50);
        assertTrue(prefs().getBoolean("toggle_notification", false));
        // The switch also tells the IM client, not only the stored setting.
        assertTrue(ProfileSteps.imNotificationsOn());

        assertEquals(ChangePwdActivity.class.getName(), className(intentOfTap(settings, R.id.ll_mine_change_password)));
        assertEquals(AboutActivity.class.getName(), className(intentOfTap(settings, R.id.ll_about)));
        // Log-out comes last because it clears the session checked below and sends the user to the
        // login screen.
        assertEquals(LoginActivity.class.getName(), className(intentOfTap(settings, R.id.btn_mine_log_out)));
        assertNull(prefs().getString("$user_info", null));
        // A missing user id reads as -1, so log-out removed it or set it to -1.
        assertEquals(-1L, prefs().getLong("user_id", -1L));
        assertNull(NimClientCore.get().getAccount());
    }
}
