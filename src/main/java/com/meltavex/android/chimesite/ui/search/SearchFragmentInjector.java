/*
 * Static setters that assign SearchFragment's navigator, SiteRepository and AgentRepository
 * fields; page loading and link handling read them, so they must be set before the web view
 * finishes initializing and before any link is clicked.
 */
package com.meltavex.android.chimesite.ui.search;

import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.core.site.SiteRepository;
import com.meltavex.android.chimesite.ui.AppNavigator;

public final class SearchFragmentInjector {
	public static void setNavigator(SearchFragment target, AppNavigator navigator) {
        target.navigator = navigator;
    }

	public static void setSearchRepository(SearchFragment target, SiteRepository searchRepository) {
        target.searchRepository = searchRepository;
    }

	public static void setProfileRepository(SearchFragment target, AgentRepository profileRepository) {
        target.profileRepository = profileRepository;
    }
}
