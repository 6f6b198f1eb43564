package com.meltavex.android.chimesite.ui.mine;

import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.core.auth.AuthRepository;
import com.meltavex.android.chimesite.core.notification.NotificationSettings;
import com.meltavex.android.chimesite.core.saved.SavedRepository;
import com.meltavex.android.chimesite.ui.AppNavigator;
import com.meltavex.android.chimesite.utils.PrefsStore;

/**
 * Static setters that fill MineFragment's package-private service fields. Some setter names differ
 * from the field they write.
 */
public final class MineFragmentInjector {
	public static void setNavigator(MineFragment target, AppNavigator arg1) {
        target.navigator = arg1;
    }
	
	public static void setAccountRepository(MineFragment target, AgentRepository arg1) {
        target.profileRepository = arg1;
    }
	public static void setSavedRepository(MineFragment target, SavedRepository arg1) {
        target.savedRepository = arg1;
    }
	
	/**
	 * Writes authRepository.
	 */
	public static void setAuthRepository(MineFragment target, AuthRepository arg1) {
        target.authRepository = arg1;
    }
	
	
	/**
	 * Writes settingsRepository, which holds a NotificationSettings.
	 */
	public static void setSettingsRepository(MineFragment target, NotificationSettings arg1) {
        target.settingsRepository = arg1;
    }

	/**
	 * Writes prefs.
	 */
	public static void setPreferenceStore(MineFragment target, PrefsStore arg1) {
        target.prefs = arg1;
    }
}
