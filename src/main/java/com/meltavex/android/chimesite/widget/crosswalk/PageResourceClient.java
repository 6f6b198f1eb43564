/*
 * Relays the XWalk resource client's load errors, progress and URL-loading decisions to a
 * PageLoadListener, after running the base behaviour for errors and progress.
 */
package com.meltavex.android.chimesite.widget.crosswalk;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class PageResourceClient extends XWalkResourceClient {

    private final PageLoadListener listener;

    public PageResourceClient(XWalkView view, PageLoadListener listener) {
        super(view);
        this.listener = listener;
    }

    @Override
    public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
        super.onReceivedLoadError(view, errorCode, description, failingUrl);
        if(listener != null) {
            listener.onPageError(errorCode, description, failingUrl);
        }
    }

    /**
     * The integer percent is widened to float for the listener, so 45 arrives as 45.0.
     */
    @Override
    public void onProgressChanged(XWalkView view, int progressInPercent) {
        super.onProgressChanged(view, progressInPercent);
        if (listener != null) {
            listener.onPageProgress(progressInPercent);
        }
    }

    /**
     * The listener may claim the URL first; returning true stops XWalk from loading it, otherwise
     * the base class decides.
     */
    @Override
    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        if (listener.shouldOverrideLoad(view, url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
