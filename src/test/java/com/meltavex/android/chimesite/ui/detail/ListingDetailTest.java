/*
 * Drives the app from sign-in through the buyer feed to one listing's web page, then checks what
 * the page's script bridge and alert handling do. All steps share one server and one signed-in
 * session, and each needs the activity or view the step before produced, so their order is fixed.
 */
package com.meltavex.android.chimesite.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.meltavex.android.chimesite.AppDriver;
import com.meltavex.android.chimesite.AppTestBase;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.ui.ListingDetailPageJsBridge;
import com.meltavex.android.chimesite.ui.chat.P2PMessageActivity;
import com.meltavex.android.chimesite.ui.feeds.Feeds;
import com.meltavex.android.chimesite.widget.crosswalk.PageUiClient;
import com.meltavex.android.chimesite.widget.crosswalk.XWalkWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.xwalk.core.XWalkView;

import standin.server.StandInServer;

/** A feed row's listing page, and what the page asks of the app through its bridge. */
@RunWith(RobolectricTestRunner.class)
public class ListingDetailTest extends AppTestBase {

    @Test
    public void aRowOpensItsPageWhoseChatCallQueuesTheListingForTheAgent() {
        StandInServer server = AppDriver.startServer();
        FragmentActivity main = (FragmentActivity) AppDriver.signIn("emma@example.com", "buyer123");
        RecyclerView feed = Feeds.list(Feeds.lead(main, "buyer").getView(), R.id.rv_listing_feeds);
        // The tap below lands on row 0, so the feed must already hold its rows when it runs.
        Feeds.waitRows(feed, 20);
        Feeds.tapRow(feed, 0);
        Activity detail = Feeds.next(ListingDetailActivity.class);
        String url = detail.getIntent().getStringExtra("extra_url");
        // Pattern.quote makes every character of the server base URL match literally; only the
        // token after it is free, one or more word characters.
        assertTrue(url, url.matches(java.util.regex.Pattern.quote(server.url() + "html-app/listing-detail/1001?token=") + "\\w+"));
        AppDriver.pump(300);
        WebView web = Feeds.web(detail.getWindow().getDecorView());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // The bridge is read back under the name "JsBridge" and called directly, as the page's
        // script would call it.
        ListingDetailPageJsBridge bridge = (ListingDetailPageJsBridge) shadowOf(web).getJavascriptInterface("JsBridge");
        bridge.logEvent("{\"item_category\":\"listing_detail\",\"item_name\":\"click_share\"}");
        // The share event counts as logged when any line under the analytics log tag starts with
        // its name.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("event click_share")));

        // A page alert answers the page's script once, whether closed with OK or with Back.
        int[] answers = {0};
        XWalkView page = ((XWalkWebView) detail.findViewById(R.id.xwalkView)).getXWalkView();
        PageUiClient pageUi = new PageUiClient(page, null);
        // The array lets the callback raise a count from inside the lambda; each alert should
        // raise it exactly once.
        pageUi.onJsAlert(page, url, "Saved", () -> answers[0]++);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pageUi.onJsAlert(page, url, "Saved", () -> answers[0]++);
        ShadowDialog.getLatestDialog().onBackPressed();
        // The Back dismissal of the second alert has to finish before the count reaches 2.
        AppDriver.pump(100);
        assertEquals(2, answers[0]);

        // The listing is handed over as the JSON the page would send; the street address in it is
        // the text awaited in the chat.
        bridge.goToP2PMessage("{\"id\":1001,\"price\":1976000,\"streetAddress\":\"2204 Maple Ave\",\"city\":\"San Mateo\","
                + "\"state\":\"CA\",\"zipCode\":\"94401\",\"bedrooms\":2,\"bathrooms\":2.5,\"sqft\":940,"
                + "\"detailLink\":\"/listing-detail/1001\",\"previewPicture\":\"" + server.url() + "img/house-1001.png\"}");
        Activity chat = Feeds.next(P2PMessageActivity.class);
        assertEquals("agent_olivia", chat.getIntent().getStringExtra("extra_account"));
        Feeds.waitText(chat, "2204 Maple Ave");
    }
}
