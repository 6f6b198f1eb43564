/*
 * Static setters that assign the navigator and URL resolver SearchDetailsActivity needs in
 * shouldOverrideLoad; both must be set before a page navigates.
 */
package com.meltavex.android.chimesite.ui.listing;

import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.ui.AppNavigator;

public final class SearchDetailsActivityInjector {

	public static void setListingNavigator(SearchDetailsActivity activity, AppNavigator listingNavigator) {
		activity.listingNavigator = listingNavigator;
	}

	public static void setUrlResolver(SearchDetailsActivity activity, AgentRepository urlResolver) {
		activity.urlResolver = urlResolver;
	}
}
