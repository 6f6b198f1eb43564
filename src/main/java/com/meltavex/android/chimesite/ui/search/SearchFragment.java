/*
 * Starts Crosswalk's async initialization in onInit. When it completes, the JavaScript bridge is
 * exposed to the page as "JsBridge" and the site info is fetched; its search URL is then loaded
 * and remembered. Listing-detail links on that same host are taken out of the web view and opened
 * through the navigator with a token added. The fragment forwards resume, pause, destroy and
 * activity results to the web view, and the title bar's refresh button reloads it.
 */
package com.meltavex.android.chimesite.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;

import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.base.BaseFragment;
import com.meltavex.android.chimesite.base.ToastErrorConsumer;
import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.core.site.SiteRepository;
import com.meltavex.android.chimesite.network.entity.SiteInfo;
import com.meltavex.android.chimesite.ui.AppNavigator;
import com.meltavex.android.chimesite.ui.SearchingPageJsBridge;
import com.meltavex.android.chimesite.utils.AnalyticsTracker;
import com.meltavex.android.chimesite.utils.RxSchedulers;
import com.meltavex.android.chimesite.widget.TitleBarViewFactory;
import com.meltavex.android.chimesite.widget.crosswalk.PageLoadListener;
import com.meltavex.android.chimesite.widget.crosswalk.XWalkWebView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.HttpUrl;

import org.xwalk.core.XWalkInitializer;
import org.xwalk.core.XWalkView;

/**
 * Shows the search page in a Crosswalk web view.
 */
public class SearchFragment extends BaseFragment
    implements PageLoadListener, XWalkInitializer.XWalkInitListener {

    /**
     * Set by SearchFragmentInjector; searchRepository supplies the page URL and profileRepository
     * adds the token to detail links.
     */
    SiteRepository searchRepository;
    AgentRepository profileRepository;
    AppNavigator navigator;

    @BindView(R.id.xwalkView) XWalkWebView webView;

    /**
     * Created in onInit and registered as a lifecycle observer; onXWalkInitCompleted attaches this
     * same instance to the page.
     */
    private SearchingPageJsBridge jsBridge;
    /**
     * Last loaded search page URL; it stays null until the first SiteInfo arrives, and while it is
     * null shouldOverrideLoad intercepts nothing.
     */
    private String searchUrl;

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    public void onInit(final Bundle savedState) {
        // Page loading is deferred to onXWalkInitCompleted, this initializer's completion
        // callback, rather than started here.
        new XWalkInitializer(this, getContext()).initAsync();
        webView.setOnPageLoadListener(this);
        jsBridge = new SearchingPageJsBridge(getActivity(), webView);
        getLifecycle().addObserver(jsBridge);
    }
    
    @Override
    public View createRightView(final Context context, final ViewGroup parent) {
        final ImageButton refreshButton = TitleBarViewFactory
                .createSelectableIconButton(context, R.drawable.ic_refresh);
        refreshButton
            .setOnClickListener(this::onRefreshClick);
        return refreshButton;
    }
    
    private void onRefreshClick(final View view) {
    	// webView is set to null when the view binding is unbound, so a tap after that does
    	// nothing.
    	if (webView != null) {
	    	webView.reload();
    	}
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.search_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void onXWalkInitCompleted() {
        // The bridge is added before loadSearchResults so the page loaded afterwards can reach it
        // under the name JsBridge.
        webView.getXWalkView().addJavascriptInterface(jsBridge, "JsBridge");
        loadSearchResults();
    }

    @Override
    public void onXWalkInitCancelled() {

    }

    @Override
    public void onXWalkInitFailed() {

    }

    @Override
    public void onXWalkInitStarted() {

    }

    /**
     * onLoadStarted shows the loading view, onResultsLoaded hides it, and loadUrl opens the
     * SiteInfo's redirect URL. A failure hides it too and is shown by ToastErrorConsumer.
     * AutoDispose disposes the subscription at ON_DESTROY.
     */
    private void loadSearchResults() {
        // doOnNext runs before the subscriber, so for each SiteInfo the loading view is hidden and
        // then loadUrl starts the page; any further emission loads the page again.
        searchRepository.observeSiteInfo()
                .compose(RxSchedulers.balancedTransformer())
                .doOnSubscribe(this::onLoadStarted)
                .doOnNext(this::onResultsLoaded)
                .doOnError(error -> hideLoading())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::loadUrl, new ToastErrorConsumer());
    }
    
    private void onLoadStarted(final Disposable disposable) {
        showLoading();
    }
    
    private void onResultsLoaded(final SiteInfo info) {
        hideLoading();
    }
    
    private void loadUrl(final SiteInfo info) {
        // Stored before loading so shouldOverrideLoad can compare clicked links against this
        // page's host.
        searchUrl = info.getSearchUrl();
        webView.loadUrl(info.getSearchUrl());
    }

    @Override
    public void onCreate(final Bundle savedState) {
        super.onCreate(savedState);
        AnalyticsTracker.logScreen(getActivity(), "search");
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.resume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        
        // onCreate logs the screen once; this logs it again each time the fragment is shown after
        // being hidden.
        if (!hidden) {
            AnalyticsTracker.logScreen(getActivity(), "search");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.pause();
    }

    @Override
    public void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPageStarted(String url) {
    }

    @Override
    public void onPageFinished() {
    }

    @Override
    public void onPageProgress(float progress) {

    }

    @Override
    public void onPageError(int code, String message, String failingUrl) {
    }

    @Override
    public boolean shouldOverrideLoad(XWalkView view, String url) {
        // Example: a link with path /html-app/listing-detail/42 on the search page's host splits
        // into [html-app, listing-detail, 42], passes the check, opens the detail screen with the
        // token-added URL and returns true. An unparsable URL parses to null and returns false.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl != null) {
            List<String> segments = httpUrl.pathSegments();
            // Only the search page's own host gets the token; links to other hosts load as they are.
            HttpUrl pageUrl = searchUrl == null ? null : HttpUrl.parse(searchUrl);
            // segments.size() > 1 guards the get(1) call; a one-segment path such as /html-app
            // falls through to false.
            if (segments.size() > 1 && segments.get(0).equals("html-app") && segments.get(1).equals("listing-detail")
                    && pageUrl != null && httpUrl.host().equals(pageUrl.host())) {
                navigator.openListingDetail(getContext(), profileRepository.addTokenToUrl(url));
                return true;
            }
        }
        return false;
    }
}
