package com.meltavex.android.chimesite.core.site;

import com.meltavex.android.chimesite.core.Resettable;
import com.meltavex.android.chimesite.network.entity.SiteInfo;

import io.reactivex.Observable;
import io.reactivex.Single;

public interface SiteRepository extends Resettable {

    /**
     * Stream with updated site information
     *
     * @return observable of site information
     */
    Observable<SiteInfo> observeSiteInfo();

    /**
     * In SiteRepositoryImpl this requests site information for the current team and agent and
     * caches the result.
     */
    Single<SiteInfo> fetchSiteInfo();

}
