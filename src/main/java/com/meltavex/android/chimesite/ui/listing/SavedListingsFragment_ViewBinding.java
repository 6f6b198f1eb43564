/*
 * Binds SavedListingsFragment's two views in the ButterKnife style. The constructor finds each
 * view by id under source and casts it, throwing if it is missing, and unbind clears them again.
 */
package com.meltavex.android.chimesite.ui.listing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.android.chimesite.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SavedListingsFragment_ViewBinding implements Unbinder {

    private SavedListingsFragment target;

    public SavedListingsFragment_ViewBinding(SavedListingsFragment target, View source) {
        this.target = target;

        target.rvListing = Utils.findRequiredViewAsType(source, R.id.rv_listing, "field 'rvListing'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    public void unbind() {
        SavedListingsFragment target = this.target;
        // A second unbind throws here, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from holding the old views after unbinding.
        target.rvListing = null;
        target.refreshLayout = null;
    }
}
