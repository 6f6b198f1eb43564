package com.meltavex.android.chimesite.ui.feeds;

import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.core.saved.SavedRepository;
import com.meltavex.android.chimesite.utils.PrefsStore;

/**
 * Assigns FeedsFragment fields directly, so they must stay package-visible. leadService takes a
 * SavedRepository and sessionStore a PrefsStore.
 */
public final class FeedsFragmentInjector {
    public static void injectLeadService(FeedsFragment feedsFragment, SavedRepository leadService) {
        feedsFragment.leadService = leadService;
    }

    public static void injectUrlResolver(FeedsFragment feedsFragment, AgentRepository urlResolver) {
        feedsFragment.urlResolver = urlResolver;
    }

    public static void injectSessionStore(FeedsFragment feedsFragment, PrefsStore sessionStore) {
        feedsFragment.sessionStore = sessionStore;
    }
}
