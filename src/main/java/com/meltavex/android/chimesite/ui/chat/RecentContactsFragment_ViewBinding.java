/*
 * ButterKnife binding that finds the RecyclerView and the SmartRefreshLayout in the fragment's
 * view and assigns them to its fields; unbind clears both fields again.
 */
package com.meltavex.android.chimesite.ui.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.android.chimesite.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecentContactsFragment_ViewBinding implements Unbinder {
  private RecentContactsFragment target;

  public RecentContactsFragment_ViewBinding(RecentContactsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if a view id is missing or
    // the view has another type.
    target.rvRecentContacts = Utils.findRequiredViewAsType(source, R.id.rv_recent_contacts, "field 'rvRecentContacts'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RecentContactsFragment target = this.target;
    // A second unbind call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecentContacts = null;
    target.refreshLayout = null;
  }
}
