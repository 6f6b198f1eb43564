/*
 * Static setters that assign SettingActivity's three package-private dependency fields; each only
 * assigns, and SettingActivity reads these fields in onInit and the click handlers, so all three
 * must be set before those run.
 */
package com.meltavex.android.chimesite.ui.mine;

import com.meltavex.android.chimesite.core.auth.AuthRepository;
import com.meltavex.android.chimesite.core.notification.NotificationSettings;
import com.meltavex.android.chimesite.ui.AppNavigator;

public final class SettingActivityInjector {
	public static void setAccountRepository(SettingActivity target, AuthRepository accountRepository) {
        target.accountRepository = accountRepository;
    }
	
	public static void setNavigator(SettingActivity target, AppNavigator navigator) {
        target.navigator = navigator;
    }	
	
	public static void setNotificationSettings(SettingActivity target, NotificationSettings notificationSettings) {
        target.notificationSettings = notificationSettings;
    }
}
