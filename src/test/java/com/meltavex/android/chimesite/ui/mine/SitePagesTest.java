package com.meltavex.android.chimesite.ui.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.meltavex.android.chimesite.AppDriver;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.ui.detail.ListingDetailActivity;
import com.meltavex.android.chimesite.ui.feeds.Feeds;
import com.meltavex.android.chimesite.widget.crosswalk.XWalkViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/** The profile's rows that open pages of the agent's site. */
@RunWith(RobolectricTestRunner.class)
public class SitePagesTest {

    @BeforeClass
    public static void pointAppAtServer() {
        AppDriver.pointAppAtServer();
    }

    @Test
    public void theSitePageRowsAndMyAgentOpenTheirPages() {
        StandInServer server = AppDriver.startServer();
        FragmentActivity main = (FragmentActivity) AppDriver.signIn("emma@example.com", "buyer123");
        RecyclerView feed = Feeds.list(Feeds.lead(main, "buyer").getView(), R.id.rv_listing_feeds);
        Feeds.waitRows(feed, 20);
        main.findViewById(R.id.rb_my).performClick();
        AppDriver.waitFor("the profile", 10_000, () -> main.findViewById(R.id.ll_agent) != null);

        Object[][] rows = {{R.id.layout_mortgage_calculator, "html-app/mortgage-calculator", "Mortgage Calculator"},
                {R.id.layout_home_evaluation, "html-app/home-evaluation", "Home Evaluation"},
                {R.id.layout_sell_my_home, "html-app/sell-my-home", "Sell My Home"}};
        for (Object[] row : rows) {
            AppDriver.tap(main, (int) row[0]);
            Intent page = AppDriver.nextIntent(10_000);
            assertEquals(XWalkViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(server.url() + row[1], page.getStringExtra("extra_url"));
            assertEquals(row[2], page.getStringExtra("extra_title"));
        }
        AppDriver.tap(main, R.id.ll_agent);
        Intent agent = AppDriver.nextIntent(10_000);
        assertEquals(ListingDetailActivity.class.getName(), agent.getComponent().getClassName());
        assertEquals(server.url() + "html-app/about", agent.getStringExtra("extra_url"));
    }
}
