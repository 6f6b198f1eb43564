/*
 * Checks the profile tab of the main screen for a signed-in lead: what it shows, where each row
 * leads, the notification switch, and log-out. Every test starts the server and signs in through
 * AppDriver, then leans on ProfileSteps to open the tab and to read the intent each tap starts
 * without starting the screen. ProfileSteps.forgetStarted clears the started-intent record before
 * taps, so each intentOfTap reads the intent of its own tap. The first test also moves to the feed
 * and back to prove the saved-listings count is fetched again when the tab shows.
 */
package com.meltavex.android.chimesite.ui.mine;

import static com.meltavex.android.chimesite.ui.mine.ProfileSteps.className;
import static com.meltavex.android.chimesite.ui.mine.ProfileSteps.intentOfTap;
import static com.meltavex.android.chimesite.ui.mine.ProfileSteps.openProfileTab;
import static com.meltavex.android.chimesite.ui.mine.ProfileSteps.prefs;
import static com.meltavex.android.chimesite.ui.mine.ProfileSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.meltavex.android.chimesite.AppDriver;
import com.meltavex.android.chimesite.AppTestBase;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.ui.account.ChangePwdActivity;
import com.meltavex.android.chimesite.ui.account.LoginActivity;
import com.meltavex.android.chimesite.ui.about.AboutActivity;
import com.meltavex.android.chimesite.ui.listing.SavedListings2dSearchesActivity;
import com.netease.nimlib.NimClientCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The profile tab as a signed-in lead uses it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineFragmentTest extends AppTestBase {

    @Test
    public void profileTabShowsTheLeadItsCountsAndOpensEachRow() {
        AppDriver.startServer();
        Activity main = AppDriver.signIn("emma@example.com", "buyer123");
        openProfileTab(main);
        // Counts arrive after the name does, so both are waited for; "3" searches and "6" listings
        // are what the server holds for this lead.
        AppDriver.waitFor("the counts", 10_000, () -> text(main, R.id.tv_saved_searches).equals("3")
                && text(main, R.id.tv_saved_listings).equals("6"));
        assertEquals("Emma Stone", text(main, R.id.tv_name));
        assertEquals("Phone: 6505550123", text(main, R.id.tv_phone));
        assertEquals("Email: emma@example.com", text(main, R.id.tv_email));
        assertEquals("6", text(main, R.id.tv_saved_listings));
        // The agent row must be visible here, as its tap is checked below.
        assertEquals(View.VISIBLE, AppDriver.view(main, R.id.ll_agent).getVisibility());
        AppDriver.screenshot(main, "target/screens/profile-tab.png");

        // Sign-in and tab switches recorded intents; clearing them lets each intentOfTap return
        // the intent of its own tap.
        ProfileSteps.forgetStarted();
        assertEquals(EditProfileActivity.class.getName(), className(intentOfTap(main, R.id.layout_profile)));
        Intent saved = intentOfTap(main, R.id.layout_saved_listings);
        // Saved listings and saved searches open the same screen; only their intents tell them
        // apart.
        assertEquals(SavedListings2dSearchesActivity.class.getName(), className(saved));
        Intent searches = intentOfTap(main, R.id.layout_saved_searches);
        assertEquals(SavedListings2dSearchesActivity.class.getName(), className(searches));
        assertEquals(ChangePwdActivity.class.getName(), className(intentOfTap(main, R.id.ll_mine_change_password)));
        assertEquals(AboutActivity.class.getName(), className(intentOfTap(main, R.id.ll_about)));
        // The agent row's URL is built on the stored domain; with no domain stored this falls back
        // to checking only the path.
        String domain = prefs().getString("domainName", "");
        // The URL travels somewhere in the extras, so the bundle's text is searched rather than
        // one named key.
        assertTrue(intentOfTap(main, R.id.ll_agent).getExtras().toString().contains(domain + "/html-app/about"));
        assertTrue(intentOfTap(main, R.id.layout_mortgage_calculator).getExtras().toString().contains("/html-app/mortgage-calculator"));
        assertTrue(intentOfTap(main, R.id.layout_home_evaluation).getExtras().toString().contains("/html-app/home-evaluation"));
        assertTrue(intentOfTap(main, R.id.layout_sell_my_home).getExtras().toString().contains("/html-app/sell-my-home"));

        // A listing saved or unsaved on the feed changes the count when the tab shows again.
        main.findViewById(R.id.rb_feeds).performClick();
        AppDriver.pump(200);
        // Waits until the feed's list has rows, as the tab switch does not load it at once.
        RecyclerView feed = firstShown(main);
        View save = null;
        // Walks rows from the top until one has a save button; rows without one are passed over.
        for (int i = 0; save == null; i++) {
            save = feed.getChildAt(i).findViewById(R.id.iv_listing_save);
        }
        ImageButton heart = (ImageButton) save;
        // The drawable's resource id is the only visible sign of the saved state, so its change
        // marks the server's answer.
        int before = shadowOf(heart.getDrawable()).getCreatedFromResId();
        save.performClick();
        AppDriver.waitFor("the server's answer", 10_000, () -> shadowOf(heart.getDrawable()).getCreatedFromResId() != before);
        main.findViewById(R.id.rb_my).performClick();
        AppDriver.waitFor("the count to change", 10_000, () -> !text(main, R.id.tv_saved_listings).equals("6"));
        // The first row's listing may have been saved or not before the tap, so the count of 6
        // moves to 5 or 7.
        assertTrue(text(main, R.id.tv_saved_listings).matches("5|7"));
    }

    @Test
    public void notificationSwitchShowsTheSettingAndStoresATap() {
        AppDriver.startServer();
        Activity main = AppDriver.signIn("emma@example.com", "buyer123");
        // Stored as off before the tab opens, so the switch must show it unchecked.
        prefs().putBoolean("toggle_notification", false);
        openProfileTab(main);
        SwitchMaterial toggle = AppDriver.view(main, R.id.switch_notification);
        assertFalse(toggle.isChecked());

        toggle.performClick();
        // Lets the click handler run before the stored value and the IM flag are read.
        AppDriver.pump(50);
        assertTrue(prefs().getBoolean("toggle_notification", false));
        assertTrue(ProfileSteps.imNotificationsOn());
        toggle.performClick();
        AppDriver.pump(50);
        // The default of true means only a stored false passes this check.
        assertFalse(prefs().getBoolean("toggle_notification", true));
        assertFalse(ProfileSteps.imNotificationsOn());
    }

    @Test
    public void logOutClearsTheSessionAndTheNextLeadSeesOwnData() {
        AppDriver.startServer();
        Activity main = AppDriver.signIn("emma@example.com", "buyer123");
        // The tab fetches the profile again (with a stale cached phone, the fetch shows when it has
        // landed) and the counts: all land before the logout.
        prefs().putString("$user_info", prefs().getString("$user_info", "").replace("6505550123", "6505550000"));
        openProfileTab(main);
        AppDriver.waitFor("the fetched profile and counts", 10_000, () -> text(main, R.id.tv_phone).equals("Phone: 6505550123")
                && text(main, R.id.tv_saved_searches).equals("3") && text(main, R.id.tv_saved_listings).equals("6"));
        // Set off before log-out; read below with a default of true, it shows log-out removed the
        // value or set it back to on.
        prefs().putBoolean("toggle_notification", false);
        ProfileSteps.forgetStarted();

        Intent login = intentOfTap(main, R.id.btn_mine_log_out);
        assertEquals(LoginActivity.class.getName(), className(login));
        // A missing user id reads as -1, so log-out removed it or set it to -1.
        assertNull(prefs().getString("$user_info", null));
        assertEquals(-1L, prefs().getLong("user_id", -1L));
        assertTrue(prefs().getBoolean("toggle_notification", true));
        // The IM client's account is cleared along with the stored session.
        assertNull(NimClientCore.get().getAccount());

        Activity next = AppDriver.signIn("lucas@example.com", "buyer789");
        openProfileTab(next);
        assertEquals("Lucas Reyes", text(next, R.id.tv_name));
        assertEquals("Email: lucas@example.com", text(next, R.id.tv_email));
        // A count of "0" shows the second lead is not shown the first lead's 6 listings.
        AppDriver.waitFor("the counts", 10_000, () -> text(next, R.id.tv_saved_listings).equals("0"));
    }

    /**
     * The one-slot array lets the wait lambda hand back the list it found; the list counts only
     * once it has rows.
     */
    private static RecyclerView firstShown(Activity main) {
        RecyclerView[] found = new RecyclerView[1];
        AppDriver.waitFor("the feed", 10_000, () -> {
            found[0] = AppDriver.find(main.getWindow().getDecorView(), RecyclerView.class);
            return found[0] != null && found[0].getChildCount() > 0;
        });
        return found[0];
    }
}
