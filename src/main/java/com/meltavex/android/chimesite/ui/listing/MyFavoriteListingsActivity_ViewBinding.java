/*
 * Butter Knife binder that fills the activity's list and refresh layout fields from its root view
 * and clears them on unbind. The constructor throws if a required view is missing or has the wrong
 * type.
 */
package com.meltavex.android.chimesite.ui.listing;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.android.chimesite.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyFavoriteListingsActivity_ViewBinding implements Unbinder {
  private MyFavoriteListingsActivity target;

  public MyFavoriteListingsActivity_ViewBinding(MyFavoriteListingsActivity target, View source) {
    this.target = target;

    target.rvListing = Utils.findRequiredViewAsType(source, R.id.rv_listing, "field 'rvListing'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFavoriteListingsActivity target = this.target;
    // A second unbind throws instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views.
    target.rvListing = null;
    target.refreshLayout = null;
  }
}
