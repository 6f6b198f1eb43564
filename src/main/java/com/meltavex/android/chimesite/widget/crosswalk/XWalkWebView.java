/*
 * Wraps an XWalk view in a frame that also holds an error page and a loading page, and serves as
 * the PageLoadListener for its own UI and resource clients. Each client callback sets which of the
 * three children is visible, then relays to an optional outer listener set through
 * setOnPageLoadListener. loadUrl and reload show the web content under the loading page and start
 * a ten-second timeout that hides the loading page if nothing else has. Lifecycle events, new
 * intents and activity results reach the XWalk view through the public pass-through methods.
 */
package com.meltavex.android.chimesite.widget.crosswalk;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.xwalk.core.XWalkNavigationHistory;
import org.xwalk.core.XWalkView;

public class XWalkWebView extends FrameLayout implements PageLoadListener {

    private XWalkView xWalkView;
    private PageLoadListener pageLoadListener;
    private View loadingView;
    private View errorView;
    /**
     * Kept as one instance so that removeCallbacks can find and drop the pending post from an
     * earlier load.
     */
    private final Runnable hideLoadingTimeout = this::hideLoadingView;

    public XWalkWebView(Context context) {
        this(context, null);
    }

    public XWalkWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XWalkWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public void setOnPageLoadListener(PageLoadListener pageLoadListener) {
        this.pageLoadListener = pageLoadListener;
    }

    /**
     * Children are added in this order, so the loading page is stacked above the error page, which
     * sits above the web content.
     */
    private void initViews() {
        createWebView();
        addErrorView();
        addLoadingView();
    }

    private void addLoadingView() {
        loadingView = inflate(getContext(), R.layout.webview_loading_page, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(params);
        addView(loadingView);
    }

    private void addErrorView() {
        errorView = inflate(getContext(), R.layout.webview_error_page, null);
        View btnReload = errorView.findViewById(R.id.btnReLoad);
        // The error page's reload button repeats the current page's load through reload().
        btnReload.setOnClickListener(this::onReloadClicked);
        errorView.setVisibility(View.GONE);

        addView(errorView);
    }

    private void onReloadClicked(View v) {
        reload();
    }

    private void createWebView() {
        xWalkView = new XWalkViewEx(getContext());
        xWalkView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        xWalkView.setUIClient(new PageUiClient(xWalkView, this));
        xWalkView.setResourceClient(new PageResourceClient(xWalkView, this));
        addView(xWalkView);
    }

    @Override
    public void onPageStarted(String url) {
        if (pageLoadListener != null) {
            pageLoadListener.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        xWalkView.setVisibility(VISIBLE);
        if (pageLoadListener != null) {
            pageLoadListener.onPageFinished();
        }
    }

    /**
     * Shows only the error page; the XWalk view stays hidden until the next loadUrl, reload or
     * finish callback.
     */
    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        xWalkView.setVisibility(GONE);

        if (pageLoadListener != null) {
            pageLoadListener.onPageError(errorCode, description, failingUrl);
        }
    }

    /**
     * When an outer listener is set, progress is forwarded, and past 28 percent the loading page
     * is hidden before the finish callback arrives.
     */
    @Override
    public void onPageProgress(float progress) {
        if (pageLoadListener != null) {
            pageLoadListener.onPageProgress(progress);
            if (progress > 28) {
                loadingView.setVisibility(GONE);
            }
        }
    }

    /**
     * With no outer listener, false leaves the decision to the resource client's default
     * behaviour.
     */
    @Override
    public boolean shouldOverrideLoad(XWalkView view, String url) {
        if (pageLoadListener != null) {
            return pageLoadListener.shouldOverrideLoad(view, url);
        }
        return false;
    }

    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    /**
     * Headers are copied into a fresh map, so null becomes an empty map; the user agent is set
     * again before every load.
     */
    public void loadUrl(String url, Map<String, String> headers) {
        errorView.setVisibility(View.GONE);
        xWalkView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(VISIBLE);
        Map<String, String> map = new HashMap<>();
        if (headers != null) {
            map.putAll(headers);
        }
        xWalkView.setUserAgentString(AppUtils.getUserAgent(getContext()));
        xWalkView.loadUrl(url, map);
        startLoadTimeout();
    }

    // Hides the loading page if it is still shown after ten seconds.
    // An earlier load's pending timeout is dropped first.
    private void startLoadTimeout() {
        loadingView.removeCallbacks(hideLoadingTimeout);
        loadingView.postDelayed(hideLoadingTimeout, 10000);
    }

    /**
     * Does nothing if a finish, error or progress callback has already hidden the loading page.
     */
    private void hideLoadingView() {
        if (loadingView.getVisibility() == VISIBLE) {
            loadingView.setVisibility(GONE);
        }
    }

    public void reload() {
        errorView.setVisibility(View.GONE);
        xWalkView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(VISIBLE);
        xWalkView.reload(0);
        startLoadTimeout();
    }

    public void destroy() {
        if (xWalkView != null) {
            xWalkView.onDestroy();
        }
    }

    /**
     * Moves one step back in XWalk's history and returns false when there is nothing to go back
     * to, so the caller can fall back.
     */
    public boolean goBack() {
        if (xWalkView.getNavigationHistory().canGoBack()) {
            xWalkView.getNavigationHistory().navigate(XWalkNavigationHistory.Direction.BACKWARD, 1);
            return true;
        }
        return false;
    }

    public void resume() {
        if (null != xWalkView) {
            xWalkView.resumeTimers();
            xWalkView.onShow();
        }
    }

    /**
     * Pausing stops XWalk's timers and marks the view hidden; resume undoes both.
     */
    public void pause() {
        if (null != xWalkView) {
            xWalkView.pauseTimers();
            xWalkView.onHide();
        }
    }

    public void onNewIntent(Intent intent) {
        if (null != xWalkView) {
            xWalkView.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != xWalkView) {
            xWalkView.onActivityResult(requestCode, resultCode, data);
        }
    }

    public XWalkView getXWalkView() {
        return xWalkView;
    }
}
