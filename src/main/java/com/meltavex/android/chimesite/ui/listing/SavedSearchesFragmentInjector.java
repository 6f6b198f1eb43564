/*
 * Static setters that assign the repository and URL resolver to SavedSearchesFragment's
 * package-visible fields; both must run before the fragment uses them.
 */
package com.meltavex.android.chimesite.ui.listing;

import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.core.saved.SavedRepository;

public final class SavedSearchesFragmentInjector {

	public static void setListingRepository(SavedSearchesFragment fragment, SavedRepository listingRepository) {
		fragment.listingRepository = listingRepository;
	}

	public static void setUrlResolver(SavedSearchesFragment fragment, AgentRepository urlResolver) {
		fragment.urlResolver = urlResolver;
	}
}
