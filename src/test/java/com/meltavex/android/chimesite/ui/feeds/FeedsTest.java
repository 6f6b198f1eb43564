package com.meltavex.android.chimesite.ui.feeds;

import static com.meltavex.android.chimesite.ui.feeds.Feeds.adapter;
import static com.meltavex.android.chimesite.ui.feeds.Feeds.child;
import static com.meltavex.android.chimesite.ui.feeds.Feeds.fragment;
import static com.meltavex.android.chimesite.ui.feeds.Feeds.lead;
import static com.meltavex.android.chimesite.ui.feeds.Feeds.list;
import static com.meltavex.android.chimesite.ui.feeds.Feeds.row;
import static com.meltavex.android.chimesite.ui.feeds.Feeds.tapText;
import static com.meltavex.android.chimesite.ui.feeds.Feeds.text;
import static com.meltavex.android.chimesite.ui.feeds.Feeds.waitRows;
import static com.meltavex.android.chimesite.ui.feeds.Feeds.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltavex.android.chimesite.AppDriver;
import com.meltavex.android.chimesite.AppTestBase;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.ui.chat.P2PMessageActivity;
import com.meltavex.android.chimesite.widget.crosswalk.XWalkViewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The feeds tab from the app's start: the lead's feed, paging, refresh, the seller's header. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedsTest extends AppTestBase {

    /**
     * Every test here signs in with this seeded buyer account, and the server data edits refer to
     * the same email.
     */
    static FragmentActivity signIn() {
        return (FragmentActivity) AppDriver.signIn("emma@example.com", "buyer123");
    }

    static SmartRefreshLayout refresh(Fragment lead) {
        // The refresh layout lives in the lead fragment's own view, so this needs the fragment to
        // have a view, as it does once lead() has returned.
        return lead.getView().findViewById(R.id.sr_feeds);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void buyerFeedShowsCountAndRowsRefreshesAndLoadsMoreWithoutSkippingAFailedPage() {
        StandInServer server = AppDriver.startServer();
        FragmentActivity main = signIn();
        Fragment buyer = lead(main, "buyer");
        RecyclerView rows = list(buyer.getView(), R.id.rv_listing_feeds);
        // The first page holds 20 rows, while the header text reports 26 in total, so 6 rows are
        // left for the next page.
        waitRows(rows, 20);
        com.facebook.drawee.view.SimpleDraweeView cover = row(rows, 0).findViewById(R.id.iv_listing);
        AppDriver.waitFor("the cover", 8_000, () -> cover.getHierarchy().hasImage());
        AppDriver.screenshot(main, "target/screenshots/buyer-feed.png");
        waitText(main, "26 recommended homes");
        assertEquals("$ 1,976,000", text(row(rows, 0), R.id.tv_listing_price));
        assertEquals("Listed By Olivia Hart of Bay Homes Realty", text(row(rows, 0), R.id.tv_provide));

        // A failed load-more keeps the rows and asks for the same page next time.
        Feeds.refuse(Feeds.user(server, "emma@example.com"), true);
        // The toast record is cleared so that the wait below matches only a toast raised by this
        // failed load-more.
        ShadowToast.reset();
        assertTrue(refresh(buyer).autoLoadMore());
        AppDriver.waitFor("the error toast", 10_000, () -> ShadowToast.getTextOfLatestToast() != null);
        // The failed page left the 20 rows in place, and the retry below must fetch that same
        // page. 20 + 6 gives the 26 that are checked next.
        assertEquals(20, adapter(rows).getData().size());
        Feeds.refuse(Feeds.user(server, "emma@example.com"), false);
        assertTrue(refresh(buyer).autoLoadMore());
        waitRows(rows, 26);
        // Once all 26 rows have arrived, autoLoadMore returns false, which this test takes as the
        // no-more-data state.
        assertFalse("no more pages", refresh(buyer).autoLoadMore());

        // A refresh goes back to the first 20 rows and makes load-more available again, which the
        // true result on the next call shows.
        assertTrue(refresh(buyer).autoRefresh());
        waitRows(rows, 20);
        assertTrue(refresh(buyer).autoLoadMore());
    }

    @Test
    public void anEmptyBuyerFeedShowsTheEmptyView() {
        StandInServer server = AppDriver.startServer();
        JsonArray listings = Feeds.data(server).getAsJsonArray("listings");
        // Walks backwards so that removing index i does not shift any index still to be visited.
        // Only listings with a soldDate are kept, so the buyer feed gets no rows.
        for (int i = listings.size() - 1; i >= 0; i--) {
            if (!listings.get(i).getAsJsonObject().has("soldDate")) {
                listings.remove(i);
            }
        }
        FragmentActivity main = signIn();
        lead(main, "buyer");
        waitText(main, main.getString(R.string.feeds_empty_listings));
    }

    /** Lead type → feed, title, bottom tab label and the market toggle. */
    @Test
    public void theLeadTypePicksTheFeedItsTitleAndTheTabLabel() {
        StandInServer server = AppDriver.startServer();
        JsonObject user = Feeds.user(server, "emma@example.com");
        FragmentActivity main = signIn();
        TextView tab = main.findViewById(R.id.rb_feeds);
        waitText(main, "Homes For You");
        assertEquals("Buy", tab.getText().toString());
        assertFalse(AppDriver.screenText(main).contains("Seller Market"));

        // Each case is a leadListingType, the expected title, the expected bottom tab label and
        // whether "Seller Market" is on screen. The label and toggle asserts are checked for types
        // 1, 3, 5 and -1.
        Object[][] cases = {{1, "Home Market", "Sell", false}, {3, "Homes For You", "Buy/Sell", true},
                {5, "Homes For You", "Buy", false}, {-1, "Homes For You", "Buy/Sell", true}};
        for (Object[] c : cases) {
            user.addProperty("leadListingType", (int) c[0]);
            // The fragment to refresh is the one currently in view. That is the seller feed when
            // it exists and is not hidden, and the buyer feed otherwise.
            Fragment shown = child(fragment(main, "feeds"), "seller") != null
                    && !child(fragment(main, "feeds"), "seller").isHidden() ? lead(main, "seller") : lead(main, "buyer");
            // The lead type was changed on the server after sign-in, so a refresh is what makes
            // the app load it again.
            refresh(shown).autoRefresh();
            AppDriver.waitFor("tab label " + c[2], 10_000, () -> c[2].equals(tab.getText().toString()));
            waitText(main, (String) c[1]);
            assertEquals("type " + c[0], c[3], AppDriver.screenText(main).contains("Seller Market"));
        }
        // A buyer-and-seller (or other) lead switches between the two feeds from the title bar.
        tapText(main, "Seller Market");
        // After the last case (-1) the toggle is shown. Tapping it swaps the visible feed, and the
        // seller fragment's hidden flag follows each tap.
        waitText(main, "Home Market");
        assertFalse(lead(main, "seller").isHidden());
        tapText(main, "Buyer Market");
        waitText(main, "Homes For You");
        assertTrue(lead(main, "seller").isHidden());
    }

    @Test
    public void aFailedLeadLoadShowsTheRetryViewAndATapRetries() {
        StandInServer server = AppDriver.startServer();
        FragmentActivity main = signIn();
        Fragment buyer = lead(main, "buyer");
        waitRows(list(buyer.getView(), R.id.rv_listing_feeds), 20);
        View retry = main.findViewById(R.id.ll_feed_error);
        assertEquals(View.GONE, retry.getVisibility());

        // The buyer feed has already loaded, so this fault hits a refresh, which brings up the
        // retry view.
        Feeds.refuse(Feeds.user(server, "emma@example.com"), true);
        refresh(buyer).autoRefresh();
        AppDriver.waitFor("the retry view", 10_000, () -> retry.getVisibility() == View.VISIBLE);
        Feeds.refuse(Feeds.user(server, "emma@example.com"), false);
        // The server serves again before the tap, so the retry succeeds and the view goes back to
        // GONE.
        AppDriver.tap(main, R.id.ll_feed_error);
        AppDriver.waitFor("the retry view to go", 10_000, () -> retry.getVisibility() == View.GONE);
    }

    /** The valuation header's three states, each opening the evaluation page; sold rows; a quote. */
    @Test
    public void sellerFeedShowsTheValuationStatesSoldRowsAndRequestsAQuote() {
        StandInServer server = AppDriver.startServer();
        JsonObject user = Feeds.user(server, "emma@example.com");
        // The type is set before sign-in, so the first feed the app picks is the seller's.
        user.addProperty("leadListingType", 1);
        FragmentActivity main = signIn();
        Fragment seller = lead(main, "seller");
        RecyclerView rows = list(seller.getView(), R.id.rv_listing_feeds);
        waitRows(rows, 20);
        waitText(main, "22 recently sold homes");
        View sold = row(rows, 0);
        assertEquals("$ 2,348,000", text(sold, R.id.tv_listing_price));
        assertEquals("Sold by Ethan Brooks of Summit Realty Group", text(sold, R.id.tv_provide));
        // Sold rows show no save heart.
        assertEquals(View.GONE, sold.findViewById(R.id.iv_listing_save).getVisibility());

        // The evaluation that the user will receive. It starts with houseCurrent 0 and becomes
        // 1,250,000 after the first pass.
        JsonObject report = new JsonObject();
        report.addProperty("address", "5 Elm Ct, San Mateo, CA 94401");
        report.addProperty("houseCurrent", 0);
        int[] states = {R.id.ll_seller_never_value, R.id.ll_seller_value_no_cost, R.id.ll_seller_valued};
        // Header states in order. State 0 is expected before any evaluation exists. Pass 0 stores
        // houseCurrent 0, and state 1 is then expected. Pass 1 stores 1,250,000, and state 2 is
        // then expected. Pass 2 stores 1,250,000 again. Each state's view must open the evaluation
        // page, with a token, in XWalkViewActivity.
        for (int i = 0; i < states.length; i++) {
            int state = states[i];
            AppDriver.waitFor("valuation state " + i, 10_000, () -> shown(rows, state));
            row(rows, -1).findViewById(state).performClick();
            Intent page = AppDriver.nextIntent(10_000);
            assertEquals(XWalkViewActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getStringExtra("extra_url").startsWith(server.url() + "html-app/home-evaluation?token="));
            Activity web = AppDriver.start(page);
            // A deep copy is stored so that the next line's change to report does not alter what
            // the server already holds.
            user.add("evaluation", report.deepCopy());
            report.addProperty("houseCurrent", 1_250_000);
            web.finish();
            // Finishing the web page and passing its result back to main is what prompts the
            // header to be reloaded with the new evaluation.
            AppDriver.returnResult(web, main);
        }
        // The header reaches the valued state after a result comes back, so its price is polled
        // rather than read once.
        AppDriver.waitFor("the valued price", 10_000,
                () -> "$ 1,250,000".equals(text(row(rows, -1), R.id.tv_seller_valued_price)));
        assertEquals("5 Elm Ct, San Mateo, CA 94401", text(row(rows, -1), R.id.tv_seller_valued_address));

        // The quote button opens a chat with agent_olivia whose first message names the valued
        // address.
        row(rows, -1).findViewById(R.id.ll_request_a_quote).performClick();
        Activity chat = AppDriver.next(10_000);
        assertEquals(P2PMessageActivity.class, chat.getClass());
        assertEquals("agent_olivia", chat.getIntent().getStringExtra("extra_account"));
        waitText(chat, "Hi, I would like a personalized quote for my home at 5 Elm Ct, San Mateo, CA 94401.");
    }

    private static boolean shown(RecyclerView rows, int id) {
        // Position -1 is the header view, because Feeds.row adds the header count.
        return row(rows, -1).findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A sold row's price by the team's mark: "1" asking, "2" sold, "0" none; its "Sold by" line. */
    @Test
    public void soldRowsShowThePriceTheMarkPicksAndTheSellingAgent() {
        StandInServer server = AppDriver.startServer();
        Feeds.user(server, "emma@example.com").addProperty("leadListingType", 1);
        JsonObject team = null;
        // The loop keeps the last team with id 101. If there is none, team stays null and the
        // first addProperty throws.
        for (JsonElement t : Feeds.data(server).getAsJsonArray("teams")) {
            if (t.getAsJsonObject().get("teamId").getAsLong() == 101) {
                team = t.getAsJsonObject();
            }
        }
        FragmentActivity main = signIn();
        Fragment seller = lead(main, "seller");
        RecyclerView rows = list(seller.getView(), R.id.rv_listing_feeds);
        waitRows(rows, 20);
        assertEquals("$ 2,348,000", text(row(rows, 0), R.id.tv_listing_price));

        // Each case pairs a soldListingPriceMark with the price expected in row 0 after a refresh.
        // Mark "1" gives $ 2,307,000 and "0" gives "--", while the unchanged seed data shows $
        // 2,348,000.
        String[][] cases = {{"1", "$ 2,307,000"}, {"0", "--"}};
        // Set once before the loop. The final assert expects the "Sold by" line to name only the
        // brokerage.
        team.addProperty("hideAgentName", true);
        for (String[] c : cases) {
            team.addProperty("soldListingPriceMark", c[0]);
            refresh(seller).autoRefresh();
            AppDriver.waitFor("price for mark " + c[0], 10_000, () -> c[1].equals(text(row(rows, 0), R.id.tv_listing_price)));
        }
        assertEquals("Sold by Summit Realty Group", text(row(rows, 0), R.id.tv_provide));
    }

    /** The heart saves and unsaves on the server; the count follows; a failure keeps the icon. */
    @Test
    public void theHeartSavesAndUnsavesAListing() {
        StandInServer server = AppDriver.startServer();
        JsonObject user = Feeds.user(server, "emma@example.com");
        FragmentActivity main = signIn();
        RecyclerView rows = list(lead(main, "buyer").getView(), R.id.rv_listing_feeds);
        waitRows(rows, 20);
        ImageButton heart = row(rows, 0).findViewById(R.id.iv_listing_save);
        // The grey heart marks an unsaved listing. The drawable is identified by the resource it
        // was created from.
        assertEquals(R.drawable.ic_favorite_small, shadowOf(heart.getDrawable()).getCreatedFromResId());

        heart.performClick();
        // The save is confirmed on the server by the first listing's id appearing in
        // savedListings.
        AppDriver.waitFor("the listing saved", 10_000, () -> Feeds.saved(user).contains(Feeds.data(server)
                .getAsJsonArray("listings").get(0).getAsJsonObject().get("id")));
        AppDriver.waitFor("the red heart", 10_000,
                () -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.ic_favorite_red_small);
        // The save also records exactly one tracking entry. Its JSON mentions 1001, and its
        // clientTrackingContent is itself a JSON string whose listingStatus is "New".
        AppDriver.waitFor("the tracking", 10_000, () -> server.trackings().size() == 1);
        assertTrue(server.trackings().get(0).toString().contains("1001"));
        assertEquals("New", JsonParser.parseString(server.trackings().get(0).get("clientTrackingContent").getAsString())
                .getAsJsonObject().get("listingStatus").getAsString());
        // The profile tab's saved count reads 7 after this save. The unsave at the end takes the
        // server's array to 6.
        main.findViewById(R.id.rb_my).performClick();
        AppDriver.waitFor("7 saved listings", 10_000,
                () -> main.findViewById(R.id.tv_saved_listings) != null
                        && "7".equals(((TextView) main.findViewById(R.id.tv_saved_listings)).getText().toString()));
        main.findViewById(R.id.rb_feeds).performClick();

        Feeds.refuse(user, true);
        ShadowToast.reset();
        // With the server refusing, the unsave fails, raises a toast and leaves the heart red. The
        // 200 pump gives a late icon change time to show before the check.
        heart.performClick();
        AppDriver.waitFor("the error toast", 10_000, () -> ShadowToast.getTextOfLatestToast() != null);
        AppDriver.pump(200);
        assertEquals(R.drawable.ic_favorite_red_small, shadowOf(heart.getDrawable()).getCreatedFromResId());
        Feeds.refuse(user, false);

        heart.performClick();
        AppDriver.waitFor("the grey heart", 10_000,
                () -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.ic_favorite_small);
        // After the server serves again, the unsave succeeds, the heart turns grey and one id
        // leaves the array.
        assertEquals(6, Feeds.saved(user).size());
    }
}
