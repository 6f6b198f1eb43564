/*
 * Static setters that assign the adapter's package-visible service fields; provideInstance in
 * RecentContactsAdapter_Factory calls all three right after construction.
 */
package com.meltavex.android.chimesite.ui.chat;

import com.meltavex.android.chimesite.core.agent.AgentRepository;
import com.meltavex.android.chimesite.core.nim.NimChatRepository;
import com.meltavex.android.chimesite.ui.AppNavigator;

public final class RecentContactsAdapter_MembersInjector {

    public static void injectNimService(RecentContactsAdapter instance,
            NimChatRepository nimService) {
        instance.nimService = nimService;
    }

    public static void injectNavigator(RecentContactsAdapter instance, AppNavigator navigator) {
        instance.navigator = navigator;
    }

    /**
     * The core.agent AgentRepository is stored under the field name sessionRepo.
     */
    public static void injectSessionRepo(RecentContactsAdapter instance, AgentRepository sessionRepo) {
        instance.sessionRepo = sessionRepo;
    }
}
