/*
 * Binds MineFragment's views from an inflated layout and wires four click targets to its handlers,
 * then undoes both in unbind. The constructor looks up each id in source and assigns the view to
 * the fragment's field. It keeps the four clickable views in private fields so unbind can detach
 * their listeners later. unbind clears the fragment's view fields and those listeners, and may run
 * only once per binding.
 */
package com.meltavex.android.chimesite.ui.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.meltavex.android.chimesite.R;

public class MineFragment_ViewBinding implements Unbinder {
	/**
	 * The fragment being bound; unbind sets it to null and uses that null to detect a second call.
	 */
	private MineFragment target;

	/**
	 * Views that received click listeners, kept so unbind can remove those listeners without
	 * looking them up again.
	 */
	private View viewChangePassword;
	private View viewAbout;
	private View viewLogOut;
	private View viewAgent;

	public MineFragment_ViewBinding(final MineFragment target, View source) {
		this.target = target;

		View view;
		// Utils.findRequiredViewAsType throws IllegalStateException when the id is absent from
		// source or the view has another type, and the quoted text names the field in that
		// message, so a layout missing any of these ids fails here rather than later.
		target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
		target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
		target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
		target.layoutProfile = Utils.findRequiredViewAsType(source, R.id.layout_profile, "field 'layoutProfile'",
				ConstraintLayout.class);
		target.tvSavedListings = Utils.findRequiredViewAsType(source, R.id.tv_saved_listings, "field 'tvSavedListings'",
				TextView.class);
		target.tvSavedSearches = Utils.findRequiredViewAsType(source, R.id.tv_saved_searches, "field 'tvSavedSearches'",
				TextView.class);
		target.layoutMortgageCalculator = Utils.findRequiredViewAsType(source, R.id.layout_mortgage_calculator,
				"field 'layoutMortgageCalculator'", LinearLayout.class);
		target.layoutHomeEvaluation = Utils.findRequiredViewAsType(source, R.id.layout_home_evaluation,
				"field 'layoutHomeEvaluation'", LinearLayout.class);
		target.layoutSellMyHome = Utils.findRequiredViewAsType(source, R.id.layout_sell_my_home, "field 'layoutSellMyHome'",
				LinearLayout.class);
		target.layoutAboutAgent = Utils.findRequiredViewAsType(source, R.id.layout_about_agent, "field 'layoutAboutAgent'",
				LinearLayout.class);
		target.layoutSavedListings = Utils.findRequiredViewAsType(source, R.id.layout_saved_listings,
				"field 'layoutSavedListings'", LinearLayout.class);
		target.layoutSavedSearches = Utils.findRequiredViewAsType(source, R.id.layout_saved_searches,
				"field 'layoutSavedSearches'", LinearLayout.class);
		// Views that are both fields and click targets are found once with findRequiredView, cast
		// with castView and saved for unbind, so the field and the listener refer to the same
		// view.
		view = Utils.findRequiredView(source, R.id.ll_agent, "field 'layoutMyAgent' and method 'onAgentClick'");
		target.layoutMyAgent = Utils.castView(view, R.id.ll_agent, "field 'layoutMyAgent'",
				LinearLayout.class);
		viewAgent = view;
		// The debouncing listener drops clicks that arrive before its posted re-enable has run, so
		// a fast double tap calls onAgentClick only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(final View p) {
				target.onAgentClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_mine_change_password,
				"field 'mChangePasswordLL' and method 'onChangePasswordClick'");
		target.mChangePasswordLL = Utils.castView(view, R.id.ll_mine_change_password, "field 'mChangePasswordLL'",
				LinearLayout.class);
		viewChangePassword = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(final View p) {
				target.onChangePasswordClick();
			}
		});
		target.mNotificationLL = Utils.findRequiredViewAsType(source, R.id.ll_mine_notification, "field 'mNotificationLL'",
				LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.btn_mine_log_out, "field 'mLogOutBtn' and method 'onLogOutClick'");
		target.mLogOutBtn = Utils.castView(view, R.id.btn_mine_log_out, "field 'mLogOutBtn'", TextView.class);
		viewLogOut = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(final View p) {
				target.onLogOutClick();
			}
		});
		target.switchNotification = Utils.findRequiredViewAsType(source, R.id.switch_notification, "field 'switchNotification'",
				SwitchMaterial.class);

		// ll_about has no matching field, so viewAbout is the only reference kept for removing its
		// listener.
		view = Utils.findRequiredView(source, R.id.ll_about, "method 'onAboutClick'");
		viewAbout = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(final View p) {
				target.onAboutClick();
			}
		});
	}

	@Override
	public void unbind() {
		final MineFragment target = this.target;
		// A second unbind finds target already null and throws, so each binding must be unbound at
		// most once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvName = null;
		target.tvPhone = null;
		target.tvEmail = null;
		target.layoutProfile = null;
		target.tvSavedListings = null;
		target.tvSavedSearches = null;
		target.layoutMortgageCalculator = null;
		target.layoutHomeEvaluation = null;
		target.layoutSellMyHome = null;
		target.layoutAboutAgent = null;
		target.layoutSavedListings = null;
		target.layoutSavedSearches = null;
		target.layoutMyAgent = null;
		target.mChangePasswordLL = null;
		target.mNotificationLL = null;
		target.mLogOutBtn = null;
		target.switchNotification = null;

		// Each anonymous listener holds the fragment as target, so the listeners are removed so
		// that the views no longer reach the fragment.
		this.viewAgent.setOnClickListener(null);
		this.viewAgent = null;
		this.viewChangePassword.setOnClickListener(null);
		this.viewChangePassword = null;
		this.viewLogOut.setOnClickListener(null);
		this.viewLogOut = null;
		this.viewAbout.setOnClickListener(null);
		this.viewAbout = null;
	}
}
