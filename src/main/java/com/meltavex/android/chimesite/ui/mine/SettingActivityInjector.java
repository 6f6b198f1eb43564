package com.meltavex.android.chimesite.ui.mine;

import com.meltavex.android.chimesite.core.auth.AuthRepository;
import com.meltavex.android.chimesite.core.notification.NotificationSettings;
import com.meltavex.android.chimesite.ui.AppNavigator;

/**
 * Fills SettingActivity's service fields. notificationSettings must be set before onInit reads it.
 */
public final class SettingActivityInjector {
	public static void setAccountRepository(SettingActivity target, AuthRepository arg1) {
        target.accountRepository = arg1;
    }
	
	public static void setNavigator(SettingActivity target, AppNavigator arg1) {
        target.navigator = arg1;
    }	
	
	public static void setNotificationSettings(SettingActivity target, NotificationSettings arg1) {
        target.notificationSettings = arg1;
    }
}
