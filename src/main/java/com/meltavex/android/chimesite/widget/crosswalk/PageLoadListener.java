/*
 * Callbacks the crosswalk clients use to report page start, progress, errors, finish and
 * URL-override decisions to their owner.
 */
package com.meltavex.android.chimesite.widget.crosswalk;

import org.xwalk.core.XWalkView;

public interface PageLoadListener {

    void onPageProgress(float progress);

    void onPageError(int errorCode, String description, String failingUrl);

    boolean shouldOverrideLoad(XWalkView view, String url);

    void onPageStarted(String url);

    void onPageFinished();
}
