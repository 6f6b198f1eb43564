/*
 * Declares the saved-items data contract as RxJava types: Observable count streams that can keep
 * emitting, Single one-shot fetches for counts, paged lists, the lead-alert listing page, the
 * evaluation and the lead, and Completable writes for saving, unsaving and deleting. It extends
 * Resettable, so the reset contract comes with it.
 */
package com.meltavex.android.chimesite.core.saved;

import com.meltavex.android.chimesite.core.Resettable;
import com.meltavex.android.chimesite.network.entity.EvaluationInfo;
import com.meltavex.android.chimesite.network.entity.LeadInfo;
import com.meltavex.android.chimesite.network.entity.ListingInfo;
import com.meltavex.android.chimesite.network.entity.ListingResult;
import com.meltavex.android.chimesite.network.entity.SearchInfo;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface SavedRepository extends Resettable {
    Observable<Integer> listingCount();
    /**
     * Each total has a stream form and a one-shot fetch form, and the paged methods take a page
     * index and a page size.
     */
    Single<Integer> fetchListingCount();
    /**
     * pageIndex counts from 1 for the first page.
     */
    Single<List<ListingInfo>> fetchListings(int pageIndex, int pageSize);

    Completable saveListing(long listingId);
    Completable unsaveListing(long listingId);

    Observable<Integer> searchCount();
    Single<Integer> fetchSearchCount();
    Single<List<SearchInfo>> fetchSearches(int pageIndex, int pageSize);
    Completable deleteSearches(List<SearchInfo> searches);

    Single<ListingResult> fetchListingPage(boolean isSeller, int pageIndex, int pageSize);
    Single<EvaluationInfo> fetchEvaluation();

    Single<LeadInfo> fetchLead();
}
