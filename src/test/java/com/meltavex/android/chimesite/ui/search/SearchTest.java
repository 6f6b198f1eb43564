/*
 * Checks the search tab, which shows the site's search page in a WebView. One test follows the
 * page's URL with its token, how links to listing details are taken over into
 * ListingDetailActivity, and the JsBridge location request through permission, the page callback
 * and the disabled-location dialog. The other makes the site-info fetch fail and checks the tab
 * hides its loading view and shows a toast.
 */
package com.meltavex.android.chimesite.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.meltavex.android.chimesite.AppDriver;
import com.meltavex.android.chimesite.AppTestBase;
import com.meltavex.android.chimesite.ChimeSiteApp;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.ui.SearchingPageJsBridge;
import com.meltavex.android.chimesite.ui.detail.ListingDetailActivity;
import com.meltavex.android.chimesite.ui.feeds.Feeds;
import com.meltavex.android.chimesite.utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The search tab: the site's search page, its listing links and its location bridge. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestBase {

    @Test
    public void theSearchTabLoadsTheSitePageOpensListingsAndAnswersForLocation() {
        StandInServer server = AppDriver.startServer();
        FragmentActivity main = (FragmentActivity) AppDriver.signIn("emma@example.com", "buyer123");
        main.findViewById(R.id.rb_search).performClick();
        // The search fragment, tagged "search", and its view are created some time after the tap,
        // so both are waited for.
        AppDriver.waitFor("the search fragment", 10_000, () -> Feeds.fragment(main, "search") != null
                && Feeds.fragment(main, "search").getView() != null);
        WebView web = Feeds.web(Feeds.fragment(main, "search").getView());
        AppDriver.waitFor("the search page", 10_000, () -> shadowOf(web).getLastLoadedUrl() != null);
        // The page is loaded from the server's html-app/listing address with the session token in
        // the query.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "html-app/listing?token="));

        // A listing-detail link on the server's own host is taken over (true) and opened as a
        // ListingDetailActivity, with the token added to extra_url.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "html-app/listing-detail/1002"));
        Intent detail = AppDriver.nextIntent(10_000);
        assertEquals(ListingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("extra_url").startsWith(server.url() + "html-app/listing-detail/1002?token="));
        // The same path on another host is no listing of the site: it loads as it is, without the token.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/html-app/listing-detail/1002"));

        // The page reaches the app through the object added under the name "JsBridge".
        SearchingPageJsBridge bridge = (SearchingPageJsBridge) shadowOf(web).getJavascriptInterface("JsBridge");
        LocationManager location = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // With GPS on, the location check passes and the request goes on to asking for permission.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        bridge.requestLocation("page.onLocation");
        AppDriver.pump(200);
        // Under Robolectric a permission request starts an intent with this action, which is how
        // the request is seen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", AppDriver.nextIntent(10_000).getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(main.getApplication()).grantPermissions(asked.requestedPermissions);
        // An all-zero results array means every permission was granted, as PERMISSION_GRANTED is
        // 0.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // The answer reaches the page as a javascript: URL loaded into the WebView, here carrying
        // true for success.
        AppDriver.waitFor("the page's callback", 10_000, () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("f.call(o,true)"));

        // With both providers off, the request stops at a dialog that says location is disabled.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        bridge.requestLocation("page.onLocation");
        AppDriver.pump(200);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.location_service_disabled), message.getText().toString());
        // The dialog's positive button opens the system location settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, AppDriver.nextIntent(10_000).getAction());
    }

    @Test
    public void aFailedSiteInfoHidesTheLoadingViewAndSaysSo() {
        StandInServer server = AppDriver.startServer();
        FragmentActivity main = (FragmentActivity) AppDriver.signIn("emma@example.com", "buyer123");
        PrefsStore prefs = ChimeSiteApp.getInstance().getAppComponent().getPrefs();
        // Waits for sign-in's own fetch to store the site info, so removing it next leaves the
        // search tab to fetch it anew.
        AppDriver.waitFor("the site info", 10_000, () -> !prefs.getString("site_info", "").isEmpty());
        prefs.remove("site_info");
        // The refusal makes that new fetch fail.
        Feeds.refuse(Feeds.user(server, "emma@example.com"), true);
        // Clears earlier toasts, so any toast seen next comes from the failure.
        ShadowToast.reset();
        main.findViewById(R.id.rb_search).performClick();
        AppDriver.waitFor("the error toast", 10_000, () -> ShadowToast.getTextOfLatestToast() != null);
        View loading = Feeds.fragment(main, "search").getView().findViewById(R.id.layout_loading);
        // The loading view must be hidden even though nothing loaded.
        assertEquals(View.GONE, loading.getVisibility());
    }
}
