/*
 * Static setters that fill MineFragment's package-private dependency fields from outside, one
 * field per call, so the fragment needs no constructor arguments. Each setter only assigns, so
 * passing null leaves the field null and a second call replaces the earlier value.
 */
package com.meltavex.android.chimesite.ui.mine;

import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.core.auth.AuthRepository;
import com.meltavex.android.chimesite.core.notification.NotificationSettings;
import com.meltavex.android.chimesite.core.saved.SavedRepository;
import com.meltavex.android.chimesite.ui.AppNavigator;
import com.meltavex.android.chimesite.utils.PrefsStore;

public final class MineFragmentInjector {
	public static void setNavigator(MineFragment target, AppNavigator navigator) {
        target.navigator = navigator;
    }
	
	/**
	 * Writes profileRepository, which is typed AgentRepository; the AuthRepository is set
	 * separately through setAuthRepository.
	 */
	public static void setAccountRepository(MineFragment target, AgentRepository profileRepository) {
        target.profileRepository = profileRepository;
    }
	public static void setSavedRepository(MineFragment target, SavedRepository savedRepository) {
        target.savedRepository = savedRepository;
    }
	
	public static void setAuthRepository(MineFragment target, AuthRepository authRepository) {
        target.authRepository = authRepository;
    }
	
	
	/**
	 * Stores a NotificationSettings in the field named settingsRepository.
	 */
	public static void setSettingsRepository(MineFragment target, NotificationSettings settingsRepository) {
        target.settingsRepository = settingsRepository;
    }

	public static void setPreferenceStore(MineFragment target, PrefsStore prefs) {
        target.prefs = prefs;
    }
}
