/*
 * Does all its work in initializeAsync; AppPluginMembersInjector must fill both repositories
 * before that Completable is subscribed, since they stay null after construction. defer runs
 * isLoggedIn at subscription, when PluginRegistry's chain reaches this plugin, not when
 * initializeAsync is called.
 */
package com.meltavex.android.chimesite.plugin;

import android.content.Context;

import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.core.auth.AuthRepository;

import io.reactivex.Completable;

/**
 * With a stored session, fetches the signed-in user's info again at start, which refreshes the
 * cached profile and the crash reports' user.
 */
public class AppPlugin implements Plugin {
    AuthRepository authRepository;
    AgentRepository agentRepository;

    AppPlugin() {}

    @Override
    public void initialize(Context context, boolean debug) {
    }

    @Override
    public Completable initializeAsync() {
        return Completable.defer(() -> authRepository.isLoggedIn()
                ? agentRepository.fetchUserInfo().ignoreElement()
                : Completable.complete());
    }
}
