/*
 * Binds BuyerLeadFragment's RecyclerView and SmartRefreshLayout fields to their views in the
 * fragment layout, and nulls them on unbind. Both views are required, so a missing ID fails at
 * bind time.
 */
package com.meltavex.android.chimesite.ui.feeds;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.android.chimesite.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BuyerLeadFragment_ViewBinding implements Unbinder {
    private BuyerLeadFragment target;

    public BuyerLeadFragment_ViewBinding(BuyerLeadFragment target, View source) {
        this.target = target;
        target.mFeedsRv = Utils.findRequiredViewAsType(source, R.id.rv_listing_feeds, "field 'mFeedsRv'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sr_feeds, "field 'smartRefreshLayout'",
                SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        BuyerLeadFragment oldTarget = target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (oldTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        // Clearing the fields lets the views be released, after which the fragment's own null
        // check on smartRefreshLayout applies.
        oldTarget.mFeedsRv = null;
        oldTarget.smartRefreshLayout = null;
    }
}
