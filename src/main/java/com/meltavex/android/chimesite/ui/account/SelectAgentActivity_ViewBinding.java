/*
 * Looks up the activity's views by id when constructed and stores them in its fields. Clicks on
 * the confirm button are routed to onConfirmClick through a debouncing listener. unbind reverses
 * all of this and may run only once.
 */
package com.meltavex.android.chimesite.ui.account;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.android.chimesite.R;

public class SelectAgentActivity_ViewBinding implements Unbinder {
  private SelectAgentActivity target;

  private View confirmView;

  public SelectAgentActivity_ViewBinding(SelectAgentActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_select_agent, "field 'mRecyclerView'", RecyclerView.class);
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.tv_select_agent_tip, "field 'mTipTv'", TextView.class);
    View view;
    // The description text appears in the error raised when this id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.btn_select_agent_confirm, "field 'mBtnSelectAgentConfirm' and method 'onConfirmClick'");
    target.mBtnSelectAgentConfirm = Utils.castView(view, R.id.btn_select_agent_confirm, "field 'mBtnSelectAgentConfirm'", TextView.class);
    // Kept so unbind can remove the click listener later.
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    SelectAgentActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTipTv = null;
    target.mBtnSelectAgentConfirm = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
