/*
 * Helpers the profile, settings, about and update tests share on top of AppDriver, all working on
 * the Robolectric application of the running test. They open the "Me" tab, read texts, toasts and
 * stored prefs, and turn a tap into the intent it started by reading Robolectric's
 * started-activity record. forgetStarted empties that record and the toast record, so it must run
 * before taps whose intents or toasts a test means to read. imNotificationsOn reads the IM
 * client's private notificationOn field by reflection.
 */
package com.meltavex.android.chimesite.ui.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meltavex.android.chimesite.AppDriver;
import com.meltavex.android.chimesite.ChimeSiteApp;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.utils.PrefsStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Steps the profile, settings, about and update tests share (on top of AppDriver). */
public final class ProfileSteps {

    private ProfileSteps() {
    }

    /** Taps the "Me" tab of the main screen and waits for the profile to arrive. */
    public static void openProfileTab(Activity main) {
        // tv_name may not exist until the tab's view is built, so it is null-checked before its
        // text is read.
        main.findViewById(R.id.rb_my).performClick();
        AppDriver.waitFor("the profile", 10_000, () -> main.findViewById(R.id.tv_name) != null
                && ((TextView) main.findViewById(R.id.tv_name)).getText().length() > 0);
    }

    public static String text(Activity activity, int id) {
        // Throws ClassCastException when the view at id is not a TextView.
        return ((TextView) AppDriver.view(activity, id)).getText().toString();
    }

    /** The intent a tap on a view starts (the screen itself is not started). */
    public static Intent intentOfTap(Activity activity, int id) {
        View v = AppDriver.view(activity, id);
        v.performClick();
        // Gives the click handler 50 ms to start its intent before the record is read.
        AppDriver.pump(50);
        return AppDriver.nextIntent(5_000);
    }

    public static String className(Intent intent) {
        // An intent with no component, such as one naming only an action, gives null.
        return intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static PrefsStore prefs() {
        // The same store the app itself reads and writes, so values put here are seen by the app.
        return ChimeSiteApp.getInstance().getAppComponent().getPrefs();
    }

    /** Whether the IM stand-in was last told to show notifications. */
    public static boolean imNotificationsOn() {
        try {
            Object core = com.netease.nimlib.NimClientCore.get();
            // A renamed or missing field turns into an IllegalStateException, failing the calling
            // test.
            java.lang.reflect.Field f = core.getClass().getDeclaredField("notificationOn");
            f.setAccessible(true);
            return f.getBoolean(core);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clears the toast record and the intents started so far. */
    public static void forgetStarted() {
        // Each call takes one intent off the record, so the empty loop runs until the record is
        // empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop
        }
        ShadowToast.reset();
    }
}
