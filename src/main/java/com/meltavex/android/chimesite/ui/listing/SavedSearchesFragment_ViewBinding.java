/*
 * Binds SavedSearchesFragment's four views in the ButterKnife style. The constructor looks each
 * one up by id under source and casts it to the field's type, and unbind nulls them again.
 */
package com.meltavex.android.chimesite.ui.listing;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.android.chimesite.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SavedSearchesFragment_ViewBinding implements Unbinder {

    private SavedSearchesFragment target;

    public SavedSearchesFragment_ViewBinding(SavedSearchesFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view is missing from the layout or has another type,
        // so the layout must hold all four ids.
        target.rvListing = Utils.findRequiredViewAsType(source, R.id.rv_listing, "field 'rvListing'", RecyclerView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        target.layoutDelete = Utils.findRequiredViewAsType(source, R.id.layout_delete, "field 'layoutDelete'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    public void unbind() {
        SavedSearchesFragment target = this.target;
        // Only one unbind is allowed: target is cleared just below, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvListing = null;
        target.tvDelete = null;
        target.layoutDelete = null;
        target.refreshLayout = null;
    }
}
