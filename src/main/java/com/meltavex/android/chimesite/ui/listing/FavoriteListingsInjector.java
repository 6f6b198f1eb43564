/*
 * Static setters that assign a SavedRepository and a ListingAdapter to
 * MyFavoriteListingsActivity's package-visible fields; they must run before the activity uses
 * them.
 */
package com.meltavex.android.chimesite.ui.listing;

import com.meltavex.android.chimesite.core.saved.SavedRepository;
import com.meltavex.android.chimesite.ui.feeds.adapter.ListingAdapter;

public final class FavoriteListingsInjector {

	public static void setListingRepository(MyFavoriteListingsActivity activity, SavedRepository listingRepository) {
		activity.listingRepository = listingRepository;
	}

	public static void setListingAdapter(MyFavoriteListingsActivity activity, ListingAdapter adapter) {
		activity.adapter = adapter;
	}
}
