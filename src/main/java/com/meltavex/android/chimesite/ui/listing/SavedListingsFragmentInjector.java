/*
 * Static setters that fill SavedListingsFragment's four package-visible dependencies, each call
 * assigning one field. All four must run before use: onInit uses the repository and the adapter,
 * and item clicks use the navigator and the URL resolver.
 */
package com.meltavex.android.chimesite.ui.listing;

import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.core.saved.SavedRepository;
import com.meltavex.android.chimesite.ui.AppNavigator;
import com.meltavex.android.chimesite.ui.feeds.adapter.ListingAdapter;

public final class SavedListingsFragmentInjector {

	public static void setFavoriteRepository(SavedListingsFragment fragment, SavedRepository listingRepository) {
		fragment.listingRepository = listingRepository;
	}

	public static void setListingNavigator(SavedListingsFragment fragment, AppNavigator listingNavigator) {
		fragment.listingNavigator = listingNavigator;
	}

	public static void setAccountRepository(SavedListingsFragment fragment, AgentRepository urlResolver) {
		fragment.urlResolver = urlResolver;
	}

	public static void setListingAdapter(SavedListingsFragment fragment, ListingAdapter listingAdapter) {
		fragment.listingAdapter = listingAdapter;
	}
}
