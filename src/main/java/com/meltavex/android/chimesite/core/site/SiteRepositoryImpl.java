/*
 * Caches the site listing in preferences and refreshes it from the profile API. fetchSiteInfo
 * combines ids from two account repositories, caches the converted result and pushes it to a
 * subject. observeSiteInfo merges those pushes with the cached value and falls back to a fetch
 * when the cache cannot be read.
 */
package com.meltavex.android.chimesite.core.site;

import com.google.gson.Gson;
import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.network.ApiResult;
import com.meltavex.android.chimesite.network.UnwrapTransformer;
import com.meltavex.android.chimesite.network.api.ProfileApi;
import com.meltavex.android.chimesite.network.entity.SiteInfo;
import com.meltavex.android.chimesite.utils.PrefsStore;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class SiteRepositoryImpl implements SiteRepository {

    private final Subject<SiteInfo> siteInfoSubject = PublishSubject.create();

    ProfileApi apiService;
    PrefsStore preferences;
    AgentRepository agentRepository;
    com.meltavex.android.chimesite.core.agent.AgentRepository accountRepository;
    Gson gson;

    SiteRepositoryImpl() {}

    @Override public Observable<SiteInfo> observeSiteInfo() {
        return Observable
                .merge(siteInfoSubject.hide(),
                        Observable.fromCallable(this::readCachedSiteInfo)
                                .onErrorResumeNext(fetchSiteInfo().toObservable()))
                .distinctUntilChanged();
    }

    private SiteInfo readCachedSiteInfo() {
        // Parse errors are not caught here; they surface through fromCallable and lead to the
        // network fallback.
        return gson.fromJson(preferences.getString("site_info", ""), SiteInfo.class);
    }

    @Override public Single<SiteInfo> fetchSiteInfo() {
        return Single.defer(this::fetchFromNetwork);
    }

    private SingleSource<SiteInfo> fetchFromNetwork() {
        long teamId = agentRepository.getTeamId();
        // The team id is read before the agent id Single runs, while the user id is read only
        // inside requestSiteInfo once the agent id arrives.
        return accountRepository.getAgentId()
                .flatMap(id -> requestSiteInfo(teamId, id))
                .compose(new UnwrapTransformer<>())
                .doOnSuccess(this::cacheSiteInfo);
    }

    private SingleSource<ApiResult<SiteInfo>> requestSiteInfo(long teamId, Long agentId) {
        return apiService.getListing(agentRepository.getUserId(), agentId, teamId);
    }

    private void cacheSiteInfo(SiteInfo siteInfo) {
        preferences.putString("site_info", gson.toJson(siteInfo));
        siteInfoSubject.onNext(siteInfo);
    }

    @Override public Completable reset() {
        return Completable.fromAction(this::clearCachedSiteInfo);
    }

    private void clearCachedSiteInfo() {
        preferences.remove("site_info");
    }

}
