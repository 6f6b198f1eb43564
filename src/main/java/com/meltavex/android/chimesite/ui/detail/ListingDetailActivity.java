/*
 * Shows one listing's detail page in a Crosswalk web view and exposes the injected
 * ListingDetailPageJsBridge to the page as "JsBridge". The URL, request headers and a from-feeds
 * flag arrive as intent extras built by newIntent and are unpacked in onInit. The page is loaded
 * only in onXWalkInitCompleted, after the async runtime initialization that onInit starts.
 * Lifecycle, activity-result and back-key events are forwarded to the web view, so back first
 * walks the web history before the activity closes.
 */
package com.meltavex.android.chimesite.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.util.CollectionUtils;
import com.orhanobut.logger.Logger;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.base.BaseActivity;
import com.meltavex.android.chimesite.ui.ListingDetailPageJsBridge;
import com.meltavex.android.chimesite.utils.AnalyticsTracker;
import com.meltavex.android.chimesite.widget.TitleBarViewFactory;
import com.meltavex.android.chimesite.widget.crosswalk.XWalkWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.xwalk.core.XWalkInitializer;

public class ListingDetailActivity extends BaseActivity implements XWalkInitializer.XWalkInitListener {
    private static final String EXTRA_URL = "extra_url";

    private static final String EXTRA_FROM_FEEDS = "extra_from_feeds";

    private static final String EXTRA_HEADERS_KEYS = "extra_headers_keys";

    private static final String EXTRA_HEADERS_VALUES = "extra_headers_values";

    /**
     * Headers travel as two parallel string lists, because an intent has no direct map extra.
     * Index i of the key list and of the value list form one header, which relies on keySet and
     * values iterating the same map in matching order. The headers argument must be non-null,
     * since both of its views are read.
     */
    public static Intent newIntent(Context context, String listingDetailUrl, Map<String, String> headers,
                                   boolean fromFeeds) {
        Intent intent = new Intent(context, ListingDetailActivity.class);
        intent.putExtra(EXTRA_URL, listingDetailUrl);
        intent.putExtra(EXTRA_FROM_FEEDS, fromFeeds);
        intent.putStringArrayListExtra(EXTRA_HEADERS_KEYS, new ArrayList<>(headers.keySet()));
        intent.putStringArrayListExtra(EXTRA_HEADERS_VALUES, new ArrayList<>(headers.values()));
        return intent;
    }

    @Inject
    ListingDetailPageJsBridge jsBridge;

    @BindView(R.id.xwalkView)
    XWalkWebView webView;

    private String url;
    private Map<String, String> headers;
    /**
     * Picks which screen name is logged: the feed variant when true, the search variant otherwise.
     */
    private boolean fromFeeds = false;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // Page loading waits for this initialization. The callbacks below either attach the bridge
        // and load the URL, or log the failure.
        new XWalkInitializer(this, this).initAsync();
        url = getIntent().getStringExtra(EXTRA_URL);
        headers = parseHeaders(getIntent());
        fromFeeds = getIntent().getBooleanExtra(EXTRA_FROM_FEEDS, false);
        if (fromFeeds) {
            AnalyticsTracker.logScreen(this, "listingdetail_feed_listing_detail");
        } else {
            AnalyticsTracker.logScreen(this, "listingdetail_seach_listing_detail");
        }
        // The bridge is added as a lifecycle observer so it sees this activity's lifecycle events,
        // and it is also registered with the page on init completion.
        getLifecycle().addObserver(jsBridge);
    }

    @Override
    public String getPageName() {
        return "listing_detail";
    }

    @Override
    protected void closeActivity() {
        // Back from the title bar first navigates the web history, and it closes the activity only
        // when goBack reports there is no page to return to.
        if (!webView.goBack()) {
            this.finish();
        }
    }

    @Override
    public View createRightView(Context context, ViewGroup parent) {
        ImageButton refreshButton = TitleBarViewFactory.createSelectableIconButton(context, R.drawable.ic_refresh);
        // The title bar's right button reloads the page through onRefreshClick.
        refreshButton.setOnClickListener(this::onRefreshClick);
        return refreshButton;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_listing_details;
    }

    private void onRefreshClick(View v) {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Rebuilds the header map from the two parallel lists. If the key list is missing or empty the
     * result is null, not an empty map, and loadUrl receives that null. Each key is paired with
     * the value at the same index, so the value list must be at least as long as the key list.
     */
    private Map<String, String> parseHeaders(Intent intent) {
        Map<String, String> headers = null;
        ArrayList<String> headersKeys = intent.getStringArrayListExtra(EXTRA_HEADERS_KEYS);
        ArrayList<String> headersValues = intent.getStringArrayListExtra(EXTRA_HEADERS_VALUES);
        if (!CollectionUtils.isEmpty(headersKeys)) {
            headers = new HashMap<>();
            for (int i = 0; i < headersKeys.size(); i++) {
                headers.put(headersKeys.get(i), headersValues.get(i));
            }
        }
        return headers;
    }

    @Override
    public void onXWalkInitStarted() {

    }

    @Override
    public void onXWalkInitCancelled() {

    }

    @Override
    public void onXWalkInitFailed() {
        Logger.e("XWalk init failed");
        // Failure is only logged locally and to Crashlytics, and no page is loaded, so the web
        // view stays blank.
        Crashlytics.logException(new Exception("XWalk init failed"));
    }

    @Override
    public void onXWalkInitCompleted() {
        // The bridge must be registered before loadUrl, so the page's scripts can reach it from
        // the start.
        webView.getXWalkView().addJavascriptInterface(jsBridge, "JsBridge");
        webView.loadUrl(url, headers);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.pause();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy, while the bound view reference is
        // still set.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only a completed, non-cancelled back press is offered to the web view. If it consumes
        // the event (for example by going back in history), the activity does not handle it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
            if (webView.onKeyUp(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
