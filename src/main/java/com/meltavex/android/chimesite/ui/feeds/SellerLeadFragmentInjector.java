/*
 * Static setters that write each dependency of SellerLeadFragment straight into its
 * package-visible field, one field per method. onInit uses the adapter, listingApi and navigator
 * right away, so these must run before it.
 */
package com.meltavex.android.chimesite.ui.feeds;

import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.core.saved.SavedRepository;
import com.meltavex.android.chimesite.ui.AppNavigator;
import com.meltavex.android.chimesite.ui.feeds.adapter.ListingAdapter;

import java.util.Queue;

public final class SellerLeadFragmentInjector {
    public static void injectListingApi(SellerLeadFragment sellerLeadFragment, SavedRepository listingApi) {
        sellerLeadFragment.listingApi = listingApi;
    }

    /**
     * Despite its name, this sets urlResolver, the core.agent2 AgentRepository used to add a token
     * to detail links.
     */
    public static void injectAccountRepository(SellerLeadFragment sellerLeadFragment, AgentRepository urlResolver) {
        sellerLeadFragment.urlResolver = urlResolver;
    }

    /**
     * Takes the core.agent AgentRepository, a different type from the one above, used to fetch the
     * matched agent.
     */
    public static void injectAgentRepository(SellerLeadFragment sellerLeadFragment, com.meltavex.android.chimesite.core.agent.AgentRepository agentRepository) {
        sellerLeadFragment.agentRepository = agentRepository;
    }

    public static void injectListingAdapter(SellerLeadFragment sellerLeadFragment, ListingAdapter listingAdapter) {
        sellerLeadFragment.listingAdapter = listingAdapter;
    }

    public static void injectFeedsNavigator(SellerLeadFragment sellerLeadFragment, AppNavigator feedsNavigator) {
        sellerLeadFragment.feedsNavigator = feedsNavigator;
    }

    /**
     * The fragment offers chat text into this injected queue.
     */
    public static void injectMessageQueue(SellerLeadFragment sellerLeadFragment, Queue<String> messageQueue) {
        sellerLeadFragment.messageQueue = messageQueue;
    }
}
