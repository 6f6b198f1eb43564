/*
 * Binds the list and refresh layout of SellerLeadFragment from its inflated view, and clears them
 * again. findRequiredViewAsType throws if either id is missing or has the wrong type. unbind nulls
 * both fields and may run only once.
 */
package com.meltavex.android.chimesite.ui.feeds;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.android.chimesite.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SellerLeadFragment_ViewBinding implements Unbinder {
    private SellerLeadFragment target;

    public SellerLeadFragment_ViewBinding(SellerLeadFragment target, View source) {
        this.target = target;

        target.mFeedsRv = Utils.findRequiredViewAsType(source, R.id.rv_listing_feeds, "field 'mFeedsRv'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sr_feeds, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        SellerLeadFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mFeedsRv = null;
        target.smartRefreshLayout = null;
    }
}
