/*
 * Binds ListingDetailActivity's web view field to the R.id.xwalkView view of the inflated layout,
 * and clears it again on unbind.
 */
package com.meltavex.android.chimesite.ui.detail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.widget.crosswalk.XWalkWebView;

public class ListingDetailActivity_ViewBinding implements Unbinder {
    private ListingDetailActivity activity;

    public ListingDetailActivity_ViewBinding(ListingDetailActivity activity, View source) {
        this.activity = activity;
        activity.webView = Utils.findRequiredViewAsType(source, R.id.xwalkView, "field 'webView'", XWalkWebView.class);
    }

    @Override
    public void unbind() {
        ListingDetailActivity oldActivity = activity;
        // unbind may run once only, and a second call throws, because the activity reference is
        // nulled on the first call.
        if (oldActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;
        oldActivity.webView = null;
    }
}
