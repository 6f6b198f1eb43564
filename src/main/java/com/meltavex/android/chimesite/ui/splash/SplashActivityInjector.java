/*
 * Assigns the splash screen's navigator, session and preferences fields from outside the class.
 * SplashActivity dereferences all three in onInit and openNextScreen, so each must be set before
 * onInit runs.
 */
package com.meltavex.android.chimesite.ui.splash;

import com.meltavex.android.chimesite.core.auth.AuthRepository;
import com.meltavex.android.chimesite.ui.AppNavigator;
import com.meltavex.android.chimesite.utils.PrefsStore;

public final class SplashActivityInjector {

    public static void setNavigator(SplashActivity instance, AppNavigator navigator) {
        instance.navigator = navigator;
    }

    public static void setSession(SplashActivity instance, AuthRepository session) {
        instance.session = session;
    }

    public static void setPrefs(SplashActivity instance, PrefsStore prefs) { instance.prefs = prefs; }
}
