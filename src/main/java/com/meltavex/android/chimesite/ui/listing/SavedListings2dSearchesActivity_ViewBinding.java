/*
 * Butter Knife binder that fills the activity's tab layout and view pager fields from its root
 * view and clears them on unbind. The constructor throws if a required view is missing or has the
 * wrong type.
 */
package com.meltavex.android.chimesite.ui.listing;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.meltavex.android.chimesite.R;

public class SavedListings2dSearchesActivity_ViewBinding implements Unbinder {
  private SavedListings2dSearchesActivity target;

  public SavedListings2dSearchesActivity_ViewBinding(SavedListings2dSearchesActivity target,
      View source) {
    this.target = target;

    target.layoutTab = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'layoutTab'", SmartTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SavedListings2dSearchesActivity target = this.target;
    // A second unbind throws, since the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these drops the activity's references to the views.
    target.layoutTab = null;
    target.vp = null;
  }
}
