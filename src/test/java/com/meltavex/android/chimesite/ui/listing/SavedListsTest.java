package com.meltavex.android.chimesite.ui.listing;

import static com.meltavex.android.chimesite.ui.feeds.Feeds.adapter;
import static com.meltavex.android.chimesite.ui.feeds.Feeds.list;
import static com.meltavex.android.chimesite.ui.feeds.Feeds.next;
import static com.meltavex.android.chimesite.ui.feeds.Feeds.row;
import static com.meltavex.android.chimesite.ui.feeds.Feeds.tapRow;
import static com.meltavex.android.chimesite.ui.feeds.Feeds.text;
import static com.meltavex.android.chimesite.ui.feeds.Feeds.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meltavex.android.chimesite.AppDriver;
import com.meltavex.android.chimesite.AppTestBase;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.network.entity.ListingInfo;
import com.meltavex.android.chimesite.ui.AppNavigator;
import com.meltavex.android.chimesite.ui.chat.P2PMessageActivity;
import com.meltavex.android.chimesite.ui.detail.ListingDetailActivity;
import com.meltavex.android.chimesite.ui.feeds.Feeds;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The saved listings and searches screen from the profile, and the favourite-listing picker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SavedListsTest extends AppTestBase {

    private static <T extends Fragment> T page(FragmentActivity saves, Class<T> type) {
        // Returns the first fragment of the given class that the activity's own manager holds.
        // Nested fragments are not searched.
        for (Fragment f : saves.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static FragmentActivity openFromProfile(FragmentActivity main, int row) {
        // The profile rows only exist once the profile tab is shown, hence the wait after the tab
        // click. Either row leads to the same activity.
        main.findViewById(R.id.rb_my).performClick();
        AppDriver.waitFor("the profile", 10_000, () -> main.findViewById(row) != null);
        AppDriver.tap(main, row);
        return next(SavedListings2dSearchesActivity.class);
    }

    /** Saved listings: pages (a failed page is asked again), refresh, open, unsaved elsewhere. */
    @Test
    public void savedListingsPageRefreshOpenAndLeaveWhenUnsavedElsewhere() {
        StandInServer server = AppDriver.startServer();
        JsonObject user = Feeds.user(server, "emma@example.com");
        JsonArray saved = Feeds.saved(user);
        // 2001 goes ahead of the ids added below. The loop then adds each id from 1001 to 1026
        // that is not yet saved, so each of those appears once and the list ends with 1026.
        saved.add(2001);
        for (int id = 1001; id <= 1026; id++) {
            if (!saved.contains(new com.google.gson.JsonPrimitive(id))) {
                saved.add(id);
            }
        }
        FragmentActivity main = (FragmentActivity) AppDriver.signIn("emma@example.com", "buyer123");
        RecyclerView feed = list(Feeds.lead(main, "buyer").getView(), R.id.rv_listing_feeds);
        waitRows(feed, 20);
        // The feed heart of listing 1008 is held here so that it can be tapped later while the
        // saved screen is on top.
        View feedHeart = row(feed, 7).findViewById(R.id.iv_listing_save);
        assertEquals(1008, ((ListingInfo) adapter(feed).getData().get(7)).getId());
        FragmentActivity saves = openFromProfile(main, R.id.layout_saved_listings);
        Fragment listings = page(saves, SavedListingsFragment.class);
        RecyclerView rows = list(listings.getView(), R.id.rv_listing);
        SmartRefreshLayout refresh = listings.getView().findViewById(R.id.refresh_layout);
        // The saved list pages 20 at a time, like the feed.
        waitRows(rows, 20);
        assertEquals("381 Pine Ct, Redwood City, CA 94061", text(row(rows, 0), R.id.tv_listing_location));
        // A listing saved before it sold shows its sold price.
        assertEquals("$ 2,348,000", text(row(rows, 6), R.id.tv_listing_price));

        // Fails the second page. The retry after serving again must bring the list to 27, with
        // 1026 last at index 26, so the failed page was asked for again rather than skipped.
        Feeds.refuse(user, true);
        ShadowToast.reset();
        refresh.autoLoadMore();
        AppDriver.waitFor("the error toast", 10_000, () -> ShadowToast.getTextOfLatestToast() != null);
        Feeds.refuse(user, false);
        refresh.autoLoadMore();
        waitRows(rows, 27);
        assertEquals(1026, ((ListingInfo) adapter(rows).getData().get(26)).getId());
        // This load-more is still accepted. After the layout returns to RefreshState.None, the
        // next call returns false.
        assertTrue(refresh.autoLoadMore());
        AppDriver.waitFor("the last page", 10_000, () -> refresh.getState() == RefreshState.None);
        assertFalse("no more pages", refresh.autoLoadMore());

        // Drops the first saved id on the server. The refresh then shows 20 rows again, with 1008
        // first.
        saved.remove(0);
        assertTrue(refresh.autoRefresh());
        waitRows(rows, 20);
        ListingInfo first = (ListingInfo) adapter(rows).getData().get(0);
        assertEquals(1008, first.getId());

        // Tapping a row opens ListingDetailActivity, with a token, for that listing's id.
        tapRow(rows, 0);
        Intent detail = AppDriver.nextIntent(10_000);
        assertEquals(ListingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("extra_url").startsWith(server.url() + "html-app/listing-detail/1008?token="));

        // Unsaved from the feed, which the saved list sits on.
        feedHeart.performClick();
        // Unsaving 1008 through the feed's heart removes it from the open saved list without a
        // refresh, leaving 19 rows.
        AppDriver.waitFor("the row to leave", 10_000,
                () -> ((ListingInfo) adapter(rows).getData().get(0)).getId() != 1008);
        assertEquals(19, adapter(rows).getData().size());
    }

    /** Saved searches: description and URL by listing type, the details page, edit and delete. */
    @Test
    public void savedSearchesDescribeOpenAndDelete() {
        StandInServer server = AppDriver.startServer();
        JsonObject user = Feeds.user(server, "emma@example.com");
        FragmentActivity main = (FragmentActivity) AppDriver.signIn("emma@example.com", "buyer123");
        SavedListings2dSearchesActivity saves =
                (SavedListings2dSearchesActivity) openFromProfile(main, R.id.layout_saved_searches);
        Fragment searches = page(saves, SavedSearchesFragment.class);
        RecyclerView rows = list(searches.getView(), R.id.rv_listing);
        // The seeded user has three saved searches, and each description is built from that
        // search's listing type, city and filters.
        waitRows(rows, 3);
        assertEquals("All Listings, San Mateo, 3+ Beds, $800K - $1.5M", text(row(rows, 0), R.id.tv_description));
        assertEquals("Featured Listings, Palo Alto, Condo", text(row(rows, 1), R.id.tv_description));
        assertEquals("Sold Listings, Redwood City, Sold in 6 months", text(row(rows, 2), R.id.tv_description));

        tapRow(rows, 2);
        // Tapping the sold search starts no activity. getNextStartedActivity also takes the entry
        // off the queue, so a stray start would be caught here.
        assertNull("a sold search opens nothing", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        tapRow(rows, 0);
        Activity details = next(SearchDetailsActivity.class);
        String url = details.getIntent().getStringExtra("extra_url");
        assertTrue(url, url.startsWith("https://" + server.url().substring(7)
                + "html-app/listing?listingType=all&city=San%20Mateo&bedrooms=3&token="));
        AppDriver.pump(300);
        WebView web = Feeds.web(details.getWindow().getDecorView());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // A link to the server's own host is taken over by the app, which opens
        // ListingDetailActivity with a token added.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "html-app/listing-detail/1003"));
        Intent detail = AppDriver.nextIntent(10_000);
        assertEquals(ListingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("extra_url").contains("/html-app/listing-detail/1003?token="));
        // A link to any other host returns false, so the WebView loads it itself and no token is
        // added.
        assertFalse("another host gets no token", shadowOf(web).getWebViewClient()
                .shouldOverrideUrlLoading(web, "https://elsewhere.example/html-app/listing-detail/1003"));

        // The hint view switches the screen between "Edit" and "Done".
        TextView edit = saves.getHintView();
        assertEquals("Edit", edit.getText().toString());
        edit.performClick();
        AppDriver.pump(100);
        assertEquals("Done", edit.getText().toString());
        // Deleting with nothing selected shows a toast and removes nothing.
        AppDriver.tap(saves, R.id.tv_delete);
        assertEquals("Please select one.", ShadowToast.getTextOfLatestToast());
        // Selects the second row, the Palo Alto search. The delete then removes it on the server
        // and on screen, and leaves edit mode.
        tapRow(rows, 1);
        AppDriver.tap(saves, R.id.tv_delete);
        waitRows(rows, 2);
        assertEquals(2, user.getAsJsonArray("savedSearches").size());
        assertFalse(AppDriver.screenText(saves).contains("Palo Alto condos"));
        assertEquals("Edit", edit.getText().toString());
    }

    @Test
    public void aFavouriteListingPickedInTheChatGoesBackToIt() {
        AppDriver.startServer();
        FragmentActivity main = (FragmentActivity) AppDriver.signIn("emma@example.com", "buyer123");
        // The chat is opened directly through AppNavigator, not through the feeds.
        AppNavigator.getInstance().openP2PMessage(main, "agent_olivia", "from_feeds");
        Activity chat = next(P2PMessageActivity.class);
        AppDriver.tap(chat, R.id.btn_favorite);
        Activity picker = next(MyFavoriteListingsActivity.class);
        RecyclerView rows = list(picker.getWindow().getDecorView(), R.id.rv_listing);
        waitRows(rows, 6);
        // Tapping a row finishes the picker with the listing as a Parcelable result, listing 1003
        // here. returnResult then passes it to the chat, which shows its address.
        tapRow(rows, 0);
        assertTrue(picker.isFinishing());
        ListingInfo picked = shadowOf(picker).getResultIntent().getParcelableExtra("listingInfo");
        assertEquals(1003, picked.getId());
        AppDriver.returnResult(picker, chat);
        Feeds.waitText(chat, "381 Pine Ct");
    }
}
