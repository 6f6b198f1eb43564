/*
 * Dagger Factory that builds a RecentContactsAdapter. On every call, get() draws one value from
 * each of the three providers and hands them to provideInstance, which constructs the adapter and
 * sets its fields through RecentContactsAdapter_MembersInjector. Each get() call therefore returns
 * a new adapter.
 */
package com.meltavex.android.chimesite.ui.chat;

import com.meltavex.android.chimesite.core.agent.AgentRepository;
import com.meltavex.android.chimesite.core.nim.NimChatRepository;
import com.meltavex.android.chimesite.ui.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecentContactsAdapter_Factory
        implements Factory<RecentContactsAdapter> {
    private Provider<NimChatRepository> nimServiceProvider;

    private Provider<AppNavigator> navigatorProvider;

    private Provider<AgentRepository> sessionRepoProvider;

    @Override
    public RecentContactsAdapter get() {
        return provideInstance(nimServiceProvider, navigatorProvider, sessionRepoProvider);
    }

    public static RecentContactsAdapter provideInstance(
            Provider<NimChatRepository> nimServiceProvider,
            Provider<AppNavigator> navigatorProvider,
            Provider<AgentRepository> sessionRepoProvider) {
        RecentContactsAdapter instance = new RecentContactsAdapter();
        RecentContactsAdapter_MembersInjector.injectNimService(instance, nimServiceProvider.get());
        RecentContactsAdapter_MembersInjector.injectNavigator(instance, navigatorProvider.get());
        RecentContactsAdapter_MembersInjector.injectSessionRepo(instance, sessionRepoProvider.get());
        return instance;
    }

    /**
     * Returns an adapter whose nimService, navigator and sessionRepo are left null; nimService has
     * to be set before any row is bound.
     */
    public static RecentContactsAdapter createEmpty() {
        return new RecentContactsAdapter();
    }

    /**
     * Only stores the providers without calling them, so no dependency is obtained until get().
     */
    public RecentContactsAdapter_Factory(Provider<NimChatRepository> nimServiceProvider,
            Provider<AppNavigator> navigatorProvider,
            Provider<AgentRepository> sessionRepoProvider) {
        this.nimServiceProvider = nimServiceProvider;
        this.navigatorProvider = navigatorProvider;
        this.sessionRepoProvider = sessionRepoProvider;
    }
}
