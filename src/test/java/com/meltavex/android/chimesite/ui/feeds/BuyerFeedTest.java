package com.meltavex.android.chimesite.ui.feeds;

import static com.meltavex.android.chimesite.ui.feeds.Feeds.adapter;
import static com.meltavex.android.chimesite.ui.feeds.Feeds.list;
import static com.meltavex.android.chimesite.ui.feeds.Feeds.row;
import static com.meltavex.android.chimesite.ui.feeds.Feeds.text;
import static com.meltavex.android.chimesite.ui.feeds.Feeds.waitRows;
import static com.meltavex.android.chimesite.ui.feeds.Feeds.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.meltavex.android.chimesite.AppDriver;
import com.meltavex.android.chimesite.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import standin.server.StandInServer;

/**
 * The buyer feed as a user sees it (rendered for real, with a screenshot). Native graphics run in
 * a sandbox of their own, so this class serves on a port of its own and stops its server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuyerFeedTest {

    private static String setting;

    @BeforeClass
    public static void pointAppAtOwnServer() throws IOException {
        setting = System.getProperty("chimesite.server");
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("chimesite.server", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
    }

    @AfterClass
    public static void stopOwnServer() {
        AppDriver.server().stop();
        if (setting == null) {
            System.clearProperty("chimesite.server");
        } else {
            System.setProperty("chimesite.server", setting);
        }
    }

    @Test
    public void buyerFeedShowsCountAndRowsRefreshesAndLoadsMoreWithoutSkippingAFailedPage() {
        StandInServer server = AppDriver.startServer();
        FragmentActivity main = FeedsTest.signIn();
        Fragment buyer = FeedsTest.lead(main, "buyer");
        RecyclerView rows = list(buyer.getView(), R.id.rv_listing_feeds);
        waitRows(rows, 20);
        com.facebook.drawee.view.SimpleDraweeView cover = row(rows, 0).findViewById(R.id.iv_listing);
        AppDriver.waitFor("the cover", 8_000, () -> cover.getHierarchy().hasImage());
        AppDriver.screenshot(main, "target/screenshots/buyer-feed.png");  // the first draw starts the fade-in
        AppDriver.pump(500);
        AppDriver.screenshot(main, "target/screenshots/buyer-feed.png");
        waitText(main, "26 recommended homes");
        assertEquals("$ 1,976,000", text(row(rows, 0), R.id.tv_listing_price));
        assertEquals("Listed By Olivia Hart of Bay Homes Realty", text(row(rows, 0), R.id.tv_provide));

        // A failed load-more keeps the rows and asks for the same page next time.
        Feeds.refuse(Feeds.user(server, "emma@example.com"), true);
        ShadowToast.reset();
        assertTrue(FeedsTest.refresh(buyer).autoLoadMore());
        AppDriver.waitFor("the error toast", 10_000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(20, adapter(rows).getData().size());
        Feeds.refuse(Feeds.user(server, "emma@example.com"), false);
        assertTrue(FeedsTest.refresh(buyer).autoLoadMore());
        waitRows(rows, 26);
        assertFalse("no more pages", FeedsTest.refresh(buyer).autoLoadMore());

        assertTrue(FeedsTest.refresh(buyer).autoRefresh());
        waitRows(rows, 20);
        assertTrue(FeedsTest.refresh(buyer).autoLoadMore());
    }
}
