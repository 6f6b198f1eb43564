/*
 * Static setters that write BuyerLeadFragment's package-visible fields directly, one field per
 * method and nothing else. The method names do not match the fields they set: injectListingApi
 * sets leadService and injectAccountRepository sets urlResolver.
 */
package com.meltavex.android.chimesite.ui.feeds;

import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.core.saved.SavedRepository;
import com.meltavex.android.chimesite.ui.AppNavigator;
import com.meltavex.android.chimesite.ui.feeds.adapter.ListingAdapter;

public final class BuyerLeadFragmentInjector {
    public static void injectListingApi(BuyerLeadFragment buyerLeadFragment, SavedRepository listingApi) {
        buyerLeadFragment.leadService = listingApi;
    }

    public static void injectListingAdapter(BuyerLeadFragment buyerLeadFragment, ListingAdapter listingAdapter) {
        buyerLeadFragment.adapter = listingAdapter;
    }

    public static void injectFeedsNavigator(BuyerLeadFragment buyerLeadFragment, AppNavigator feedsNavigator) {
        buyerLeadFragment.navigator = feedsNavigator;
    }

    /**
     * Takes the core.agent2 AgentRepository and stores it as urlResolver.
     */
    public static void injectAccountRepository(BuyerLeadFragment buyerLeadFragment, AgentRepository urlResolver) {
        buyerLeadFragment.urlResolver = urlResolver;
    }
}
