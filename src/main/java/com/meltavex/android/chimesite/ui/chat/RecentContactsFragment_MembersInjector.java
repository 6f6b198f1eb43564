package com.meltavex.android.chimesite.ui.chat;

import com.meltavex.android.chimesite.core.account.AccountStore;
import com.meltavex.android.chimesite.core.agent.AgentRepository;
import com.meltavex.android.chimesite.core.nim.NimChatRepository;
import com.meltavex.android.chimesite.network.api.CAppApi;
import com.meltavex.android.chimesite.ui.AppNavigator;

/**
 * Sets the fragment's six dependency fields. All must be set before onInit runs, since it uses
 * adapter, nimService and sessionRepo.
 */
public final class RecentContactsFragment_MembersInjector {

    public static void injectNavigator(RecentContactsFragment instance, AppNavigator navigator) {
        instance.navigator = navigator;
    }

    public static void injectSessionRepo(RecentContactsFragment instance,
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

    public static void injectApiService(RecentContactsFragment instance, CAppApi apiService) {
        instance.apiService = apiService;
    }

    public static void injectAccountStore(RecentContactsFragment instance,
            AccountStore accountStore) {
        instance.accountStore = accountStore;
    }
}
