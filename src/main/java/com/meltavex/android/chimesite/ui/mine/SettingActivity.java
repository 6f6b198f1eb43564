/*
 * Settings screen that mirrors a notification switch into NotificationSettings and handles
 * change-password, about and log-out taps. onInit reads both switchNotification and
 * notificationSettings, so the view binding and the injected settings must be in place before it
 * runs. Log-out runs the repository's logout stream and goes to the login screen only when that
 * stream succeeds. Each action also logs an analytics event under the "profile_setting" category,
 * the same string getPageName returns.
 */
package com.meltavex.android.chimesite.ui.mine;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.base.BaseActivity;
import com.meltavex.android.chimesite.base.ToastErrorConsumer;
import com.meltavex.android.chimesite.core.auth.AuthRepository;
import com.meltavex.android.chimesite.core.notification.NotificationSettings;
import com.meltavex.android.chimesite.ui.AppNavigator;
import com.meltavex.android.chimesite.utils.AnalyticsTracker;
import com.meltavex.android.chimesite.utils.RxSchedulers;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.disposables.Disposable;

public class SettingActivity extends BaseActivity {

	/**
	 * Filled by SettingActivityInjector; these three fields stay null until the injector runs.
	 */
	AuthRepository accountRepository;
	AppNavigator navigator;
	NotificationSettings notificationSettings;

	@BindView(R.id.ll_mine_change_password) LinearLayout mChangePasswordLL;
	@BindView(R.id.ll_mine_notification) LinearLayout mNotificationLL;
	@BindView(R.id.btn_mine_log_out) TextView mLogOutBtn;
	@BindView(R.id.switch_notification) SwitchMaterial switchNotification;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	protected void onInit(final Bundle savedState) {
		// The saved state is applied before the listener is attached, so setting the initial value
		// neither logs an event nor writes the setting back.
		switchNotification.setChecked(notificationSettings.isNotificationEnabled());
		switchNotification.setOnCheckedChangeListener(this::onNotificationToggled);
	}

	/**
	 * Logs click_profile_notification_on or click_profile_notification_off by the new state, then
	 * stores it. The listener fires for user taps and for any later setChecked call that changes
	 * the state.
	 */
	private void onNotificationToggled(final CompoundButton button, final boolean checked) {
		if (checked) {
			AnalyticsTracker.logItem("profile_setting", "click_profile_notification_on");
		} else {
			AnalyticsTracker.logItem("profile_setting", "click_profile_notification_off");
		}
		
		notificationSettings.setNotificationEnabled(checked);
	}

	@OnClick(R.id.ll_mine_change_password)
	public void onChangePasswordClick() {
		navigator.openChangePassword(this);
		AnalyticsTracker.logItem("profile_setting", "click_profile_change_password");
	}

	@OnClick(R.id.ll_about)
	public void onAboutClick() {
		navigator.openAbout(this);
		AnalyticsTracker.logItem("profile_setting", "click_about");
	}

	@OnClick(R.id.btn_mine_log_out)
	public void onLogOutClick() {
		// onLogOutStarted shows the loading view and hideLoading hides it. onLogOutSuccess
		// opens login, and ToastErrorConsumer takes errors. AutoDispose disposes the subscription
		// at ON_DESTROY. The analytics event below is logged on every click, whatever the outcome.
		accountRepository.logout()
				.compose(RxSchedulers.balancedTransformer())
				.doOnSubscribe(this::onLogOutStarted)
				.doFinally(this::hideLoading)
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
				.subscribe(this::onLogOutSuccess, new ToastErrorConsumer());
		AnalyticsTracker.logItem("profile_setting", "click_log_out");
	}
	
	/**
	 * The Disposable parameter only matches doOnSubscribe's consumer type and is unused.
	 */
	private void onLogOutStarted(final Disposable disposable) {
		showLoading();
	}
	
	/**
	 * Passed as a no-argument action, so it runs only when logout completes; on a failure the
	 * navigator is not called and the user stays on this screen.
	 */
	private void onLogOutSuccess() {
		navigator.openLogin(this);
	}

	@Override
	public String getTitleText() {
		return getString(R.string.mine_setting_title);
	}

	@Override
	public String getPageName() {
		return "profile_setting";
	}
}
