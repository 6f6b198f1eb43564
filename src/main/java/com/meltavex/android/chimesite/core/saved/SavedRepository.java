package com.meltavex.android.chimesite.core.saved;

import com.meltavex.android.chimesite.core.Resettable;
import com.meltavex.android.chimesite.network.entity.EvaluationInfo;
import com.meltavex.android.chimesite.network.entity.LeadInfo;
import com.meltavex.android.chimesite.network.entity.ListingInfo;
import com.meltavex.android.chimesite.network.entity.ListingResult;
import com.meltavex.android.chimesite.network.entity.SearchInfo;

import io.reactivex.a_2;
import io.reactivex.aa;
import io.reactivex.s;

import java.util.List;

/**
 * Session reset is inherited from Resettable. Counts and pages here cover saved listings and saved
 * searches for the current user and team.
 */
public interface SavedRepository extends Resettable {
    s<Integer> listingCount();
    aa<Integer> fetchListingCount();
    /**
     * In the implementation, start is a page index with 1 as the first page, and limit is the page
     * size.
     */
    aa<List<ListingInfo>> fetchListings(int start, int limit);

    /**
     * Both take a listing id and save or unsave that listing on the server.
     */
    a_2 addSearch(long listingId);
    a_2 removeSearch(long listingId);

    s<Integer> searchCount();
    aa<Integer> fetchSearchCount();
    aa<List<SearchInfo>> fetchSearches(int start, int limit);
    a_2 deleteSearches(List<SearchInfo> saveSearchIdList);

    aa<ListingResult> fetchListingPage(boolean leadAlert, int start, int limit);
    aa<EvaluationInfo> fetchLeadInfo();

    aa<LeadInfo> fetchLead();
}
