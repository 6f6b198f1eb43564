/*
 * Static setters that assign RecentContactsFragment's six dependency fields directly, each storing
 * only its argument. onInit reads adapter, nimService and sessionRepo, so those must be set before
 * the view is initialised, while apiService and accountStore are first used when a contacts load
 * comes back empty.
 */
package com.meltavex.android.chimesite.ui.chat;

import com.meltavex.android.chimesite.core.agent.AgentRepository;
import com.meltavex.android.chimesite.core.nim.NimChatRepository;
import com.meltavex.android.chimesite.network.api.CAppApi;
import com.meltavex.android.chimesite.ui.AppNavigator;

public final class RecentContactsFragment_MembersInjector {

    public static void injectNavigator(RecentContactsFragment instance, AppNavigator navigator) {
        instance.navigator = navigator;
    }

    /**
     * Sets sessionRepo: the core.agent repository with the assigned agents.
     */
    public static void injectAccountStore(RecentContactsFragment instance,
            AgentRepository sessionRepo) {
        instance.sessionRepo = sessionRepo;
    }

    public static void injectAdapter(RecentContactsFragment instance,
            RecentContactsAdapter adapter) {
        instance.adapter = adapter;
    }

    public static void injectNimService(RecentContactsFragment instance,
            NimChatRepository nimService) {
        instance.nimService = nimService;
    }

    /**
     * apiService is used only for the initial chat message sent when the contact list is empty.
     */
    public static void injectApi(RecentContactsFragment instance, CAppApi apiService) {
        instance.apiService = apiService;
    }

    /**
     * Sets accountStore: the agent2 repository with the user and team ids.
     */
    public static void injectAccountRepository(RecentContactsFragment instance,
            com.meltavex.android.chimesite.core.agent2.AgentRepository accountStore) {
        instance.accountStore = accountStore;
    }
}
