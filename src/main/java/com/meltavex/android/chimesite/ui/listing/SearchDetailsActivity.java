/*
 * Shows a saved search's result page in a Crosswalk web view and sends listing-detail links from
 * that page to the native listing screen. open starts the activity with the URL and title.
 * onCreate builds a JS bridge over the web view and ties it to the activity's lifecycle. Once
 * Crosswalk finishes initializing, the bridge is exposed to page scripts as JsBridge, and
 * shouldOverrideLoad checks each navigation.
 */
package com.meltavex.android.chimesite.ui.listing;

import android.content.Context;
import android.os.Bundle;

import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.ui.AppNavigator;
import com.meltavex.android.chimesite.ui.SearchingPageJsBridge;
import com.meltavex.android.chimesite.widget.crosswalk.PageLoadListener;
import com.meltavex.android.chimesite.widget.crosswalk.XWalkViewActivity;

import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;

import org.xwalk.core.XWalkView;

public class SearchDetailsActivity extends XWalkViewActivity implements PageLoadListener {

    public static void open(Context context, String url, String title) {
        // The empty map means no extra values go with the URL and title.
        start(context, url, title, Collections.emptyMap(), SearchDetailsActivity.class);
    }

    /**
     * Set by SearchDetailsActivityInjector; both are used only in shouldOverrideLoad.
     */
    AppNavigator listingNavigator;
    AgentRepository urlResolver;

    private SearchingPageJsBridge jsBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        jsBridge = new SearchingPageJsBridge(this, webView);
        // Registered as an observer so the bridge receives this activity's lifecycle events.
        getLifecycle().addObserver(jsBridge);
    }

    @Override
    public void onXWalkInitCompleted() {
        webView.setOnPageLoadListener(this);
        // Page scripts reach the bridge under the name JsBridge. The load listener and this
        // interface are both set before the superclass call runs.
        webView.getXWalkView().addJavascriptInterface(jsBridge, "JsBridge");
        super.onXWalkInitCompleted();
    }

    @Override
    public boolean shouldOverrideLoad(XWalkView view, String url) {
        HttpUrl parsedUrl = HttpUrl.parse(url);
        if (parsedUrl != null) {
            List<String> params = parsedUrl.pathSegments();
            // Only paths beginning html-app/listing-detail on the opened page's own host, for
            // example /html-app/listing-detail/5, open natively with the token added. Unparseable
            // and all other URLs, other hosts among them, return false.
            HttpUrl pageUrl = HttpUrl.parse(this.url);
            if (params.size() > 1 && params.get(0).equals("html-app") && params.get(1).equals("listing-detail")
                    && pageUrl != null && parsedUrl.host().equals(pageUrl.host())) {
                // 打开房源详情页面
                listingNavigator.openListingDetail(this, urlResolver.addTokenToUrl(url));
                return true;
            }
        }

        return false;
    }

    @Override
    public void onPageProgress(float progress) {
    }

    @Override
    public void onPageStarted(String url) {
    }

    @Override
    public void onPageFinished() {
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
    }
}
