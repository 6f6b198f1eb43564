/*
 * Static setters that write dependencies straight into a P2PMessageActivity's package-visible
 * fields, so the caller decides when they run; each one only assigns its argument, and the
 * activity ends up holding the same object the caller passed.
 */
package com.meltavex.android.chimesite.ui.chat;

import com.meltavex.android.chimesite.core.agent.AgentRepository;
import com.meltavex.android.chimesite.core.nim.NimChatRepository;
import com.meltavex.android.chimesite.network.entity.ListingInfo;
import com.meltavex.android.chimesite.ui.AppNavigator;

import java.util.Queue;

public final class P2PMessageInjector {

    /**
     * The agent2 AgentRepository goes into accountRepository, while the core.agent AgentRepository
     * from injectAgentRepository goes into contactRepository; the two types share a simple name.
     */
    public static void injectAccountStore(P2PMessageActivity activity,
            com.meltavex.android.chimesite.core.agent2.AgentRepository accountStore) {
        activity.accountRepository = accountStore;
    }

    public static void injectNimService(P2PMessageActivity activity, NimChatRepository nimService) {
        activity.nimService = nimService;
    }

    public static void injectNavigator(P2PMessageActivity activity, AppNavigator navigator) {
        activity.navigator = navigator;
    }

    public static void injectAgentRepository(P2PMessageActivity activity,
            AgentRepository contactRepository) {
        activity.contactRepository = contactRepository;
    }

    /**
     * Sets pendingListings, the queue of ListingInfo items; queued strings go through
     * injectPendingTexts instead.
     */
    public static void injectMessageQueue(P2PMessageActivity activity,
            Queue<ListingInfo> pendingListings) {
        activity.pendingListings = pendingListings;
    }

    public static void injectPendingTexts(P2PMessageActivity activity, Queue<String> pendingTexts) {
        activity.pendingTexts = pendingTexts;
    }
}
