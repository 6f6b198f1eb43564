/*
 * Binds SettingActivity's change-password row, notification row, log-out button and notification
 * switch. Clicks on change-password, about and log-out go to the matching handlers through
 * debouncing listeners. Each clickable view is kept in a private field so unbind can strip its
 * listener. unbind also nulls the activity's four view fields and throws IllegalStateException if
 * called a second time.
 */
package com.meltavex.android.chimesite.ui.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.meltavex.android.chimesite.R;

public class SettingActivity_ViewBinding implements Unbinder {
	private SettingActivity target;

	private View viewChangePassword;
	private View viewAbout;
	private View viewLogOut;

	/**
	 * Every lookup is required: a missing id or wrong view type throws at construction, and the
	 * quoted text names the field or method in the message.
	 */
	public SettingActivity_ViewBinding(final SettingActivity target, View source) {
		this.target = target;

		View view;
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

		// The about row is only a click target and has no field in SettingActivity, so viewAbout
		// is its sole reference here.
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
		final SettingActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mChangePasswordLL = null;
		target.mNotificationLL = null;
		target.mLogOutBtn = null;
		target.switchNotification = null;

		// Listeners are cleared before the view references are dropped, since each listener holds
		// the activity.
		this.viewChangePassword.setOnClickListener(null);
		this.viewChangePassword = null;
		this.viewLogOut.setOnClickListener(null);
		this.viewLogOut = null;
		this.viewAbout.setOnClickListener(null);
		this.viewAbout = null;
	}
}
