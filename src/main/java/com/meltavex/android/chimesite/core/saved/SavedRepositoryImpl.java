/*
 * Serves saved listings, saved searches, lead-alert listings, the evaluation and the lead by
 * calling the injected APIs with the user and team ids from sessionStore and, for most calls, the
 * agent id from agentRepository.getAgentId. Each reply is an ApiResult unwrapped by
 * UnwrapTransformer or OptionalTransformer. The two totals are cached in PrefsStore and pushed on
 * PublishSubjects, so listingCount and searchCount first emit the cached or freshly fetched total
 * and then every total a later fetch stores. Saving, unsaving and deleting reload page 1
 * afterwards so the cached totals follow the change.
 */
package com.meltavex.android.chimesite.core.saved;

import com.google.gson.Gson;
import com.meltavex.android.chimesite.event.FavoriteListingsChangedEvent;
import com.meltavex.android.chimesite.core.agent.AgentRepository;
import com.meltavex.android.chimesite.network.ApiResult;
import com.meltavex.android.chimesite.network.OptionalTransformer;
import com.meltavex.android.chimesite.network.UnwrapTransformer;
import com.meltavex.android.chimesite.network.api.CAppApi;
import com.meltavex.android.chimesite.network.api.ListingApi;
import com.meltavex.android.chimesite.network.entity.EvaluationInfo;
import com.meltavex.android.chimesite.network.entity.LeadInfo;
import com.meltavex.android.chimesite.network.entity.ListingInfo;
import com.meltavex.android.chimesite.network.entity.ListingResult;
import com.meltavex.android.chimesite.network.entity.SearchInfo;
import com.meltavex.android.chimesite.network.entity.SearchInfosResult;
import com.meltavex.android.chimesite.utils.AnalyticsTracker;
import com.meltavex.android.chimesite.utils.CollectionUtils;
import com.meltavex.android.chimesite.utils.PrefsStore;
import com.meltavex.android.chimesite.utils.RxBus;
import com.meltavex.android.chimesite.utils.StringUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.List;

public class SavedRepositoryImpl implements SavedRepository {
    /**
     * Sent as the operate value to setListingCollect and carried in FavoriteListingsChangedEvent;
     * saveListing uses 1 and unsaveListing uses 2.
     */
    public static final int COLLECT_ACTION_COLLECT = 1;
    public static final int COLLECT_ACTION_UNCOLLECT = 2;
    ListingApi searchApi;
    CAppApi leadApi;
    AgentRepository agentRepository;
    com.meltavex.android.chimesite.core.agent2.AgentRepository
            sessionStore;
    Gson gson;
    PrefsStore preferences;

    /**
     * Listing totals are pushed on searchCountSubject and search totals on listingCountSubject;
     * each count stream reads the subject its store methods write to, so renaming or swapping one
     * side means changing the other too.
     */
    private final Subject<Integer> listingCountSubject = PublishSubject.create();
    private final Subject<Integer> searchCountSubject = PublishSubject.create();

    SavedRepositoryImpl() {
    }

    public static final String PREFIX_HTTP = "http://";

    /**
     * Read with a default of -1, which the load methods treat as "no cached total".
     */
    private static final String PREF_SAVED_LISTING_INFO_COUNT = "saved_listing_info_count";
    private static final String PREF_SAVED_SEARCH_INFO_COUNT = "saved_search_info_count";
    private static final String PREF_LEAD_INFO = "lead_info";

    @Override
    public Observable<Integer> listingCount() {
        // The cached total comes from the callable; on a miss the fetch runs instead, and its
        // storeListingCount also pushes on the subject. Example: no cache, server says 5, so the
        // subject emits 5 and the fallback emits 5, and distinctUntilChanged lets only one 5
        // through.
        return Observable.merge(searchCountSubject.hide(), Observable.fromCallable( () -> loadListingCount()).onErrorResumeNext(fetchListingCount().toObservable())).distinctUntilChanged();
    }

    private Integer loadListingCount() throws Exception {
        int result = preferences.getInt(PREF_SAVED_LISTING_INFO_COUNT, -1);
        // Throwing turns a missing cache entry into an error so onErrorResumeNext in listingCount
        // switches to the network fetch.
        if (result == -1) throw new Exception();
        return result;
    }

    @Override
    public Single<Integer> fetchListingCount() {
        // Resolves the agent id first, then requests the listings, unwraps the ApiResult, keeps
        // only the total and caches and publishes it.
        return agentRepository.getAgentId().flatMap(ids -> requestListingCount(ids))
                .compose(new UnwrapTransformer<ListingResult>())
                .map(ListingResult::getCounts).doOnSuccess(count -> storeListingCount(count));
    }

    private SingleSource<ApiResult<ListingResult>> requestListingCount(Long ids) {
        // Page 1 with size 1 keeps the reply small, since only getCounts is used.
        return searchApi.getSaveListings(sessionStore.getUserId(),
                ids, sessionStore.getTeamId(), 1, 1);
    }

    private void storeListingCount(Integer count) {
        preferences.putInt(PREF_SAVED_LISTING_INFO_COUNT, count);
        searchCountSubject.onNext(count);
    }

    @Override
    public Single<List<ListingInfo>> fetchListings(int pageIndex, int pageSize) {
        // Order matters: the total is cached and published, then links are rewritten in place on
        // the same objects, and only then is the list taken out of the result.
        return agentRepository.getAgentId()
                .flatMap(ids -> requestListings(pageIndex, pageSize, ids))
                .compose(new UnwrapTransformer<ListingResult>())
                .doOnSuccess( result -> storeListings(result) )
                .doOnSuccess( result -> resolveListingUrls(result) )
                .map( ListingResult::getSearchResult );
    }

    private SingleSource<ApiResult<ListingResult>> requestListings(int pageIndex, int pageSize, Long ids) {
        return searchApi.getSaveListings(sessionStore.getUserId(), ids,
                sessionStore.getTeamId(), pageIndex, pageSize);
    }

    private void storeListings(ListingResult result) {
        preferences.putInt(PREF_SAVED_LISTING_INFO_COUNT, result.getCounts());
        searchCountSubject.onNext(result.getCounts());
    }

    private static void resolveListingUrls(ListingResult result) {
        String domainName = result.getWebsiteInfo().getDomainName();
        for (ListingInfo listingInfo : result.getSearchResult())
            listingInfo.setAppDetailLink(PREFIX_HTTP + domainName + listingInfo.getAppDetailLink());
    }

    @Override
    public Completable saveListing(long listingId) {
        return changeListingCollection(listingId, COLLECT_ACTION_COLLECT);
    }

    @Override
    public Completable unsaveListing(long listingId) {
        return changeListingCollection(listingId, COLLECT_ACTION_UNCOLLECT);
    }

    // Afterwards reloads the first page, which refreshes the cached listing count.
    private Completable changeListingCollection(long listingId, int operate) {
        // If the collect request fails, the chain errors before doOnComplete, so no
        // FavoriteListingsChangedEvent is posted and no reload happens; on success the event is
        // posted before the reload starts.
        return agentRepository.getAgentId()
                .flatMap(ids -> buildCollectRequest(operate, listingId, ids))
                .compose( new OptionalTransformer())
                .ignoreElement()
                .doOnComplete(() -> postCollectEvent(listingId, operate))
                .andThen(fetchListings(1, 1).ignoreElement());
    }

    private SingleSource<ApiResult> buildCollectRequest(int operate, long listingId, Long ids) {
        return searchApi.setListingCollect(sessionStore.getUserId(), ids, sessionStore.getTeamId(), operate, listingId);
    }

    private static void postCollectEvent(long listingId, int operate) {
        RxBus.getInstance().post(new FavoriteListingsChangedEvent(listingId, operate));
    }

    @Override
    public Observable<Integer> searchCount() {
        // Same pattern as listingCount, reading the subject that storeSearchCount and
        // storeSearchPage push to.
        return Observable.merge(listingCountSubject.hide(), Observable.fromCallable( () -> loadSearchCount()).onErrorResumeNext(fetchSearchCount().toObservable())).distinctUntilChanged();
    }

    private Integer loadSearchCount() throws Exception {
        int result = preferences.getInt(PREF_SAVED_SEARCH_INFO_COUNT, -1);
        if (result == -1) throw new Exception();
        return result;
    }

    @Override
    public Single<Integer> fetchSearchCount() {
        return agentRepository.getAgentId()
                .flatMap(ids -> requestSearchCount(ids))
                .compose(new UnwrapTransformer<SearchInfosResult>())
                .map(SearchInfosResult::getCount)
                .doOnSuccess( count -> storeSearchCount(count));
    }

    private SingleSource<ApiResult<SearchInfosResult>> requestSearchCount(Long ids) {
        // Page 1 with size 1, since only getCount is used from the reply.
        return searchApi.getSaveSearches(sessionStore.getUserId(), ids,
                sessionStore.getTeamId(), 1, 1);
    }

    private void storeSearchCount(Integer count) {
        preferences.putInt(PREF_SAVED_SEARCH_INFO_COUNT, count);
        listingCountSubject.onNext(count);
    }

    @Override
    public Single<List<SearchInfo>> fetchSearches(int pageIndex, int pageSize) {
        // Caches and publishes the search total before the list is extracted, so every page fetch
        // also refreshes searchCount subscribers.
        return agentRepository.getAgentId()
                .flatMap(ids -> requestSearches(pageIndex, pageSize, ids))
                .compose( new UnwrapTransformer<SearchInfosResult>())
                .doOnSuccess( result -> storeSearchPage(result))
                .map( result -> extractSearches(result));
    }

    private SingleSource<ApiResult<SearchInfosResult>> requestSearches(int pageIndex, int pageSize, Long ids) {
        return searchApi.getSaveSearches(sessionStore.getUserId(), ids,
                sessionStore.getTeamId(), pageIndex, pageSize);
    }

    private void storeSearchPage(SearchInfosResult result) {
        preferences.putInt(PREF_SAVED_SEARCH_INFO_COUNT, result.getCount());
        listingCountSubject.onNext(result.getCount());
    }

    /**
     * A null searchInfos list becomes an empty list, and each returned item is stamped with the
     * site's domain name from the same reply.
     */
    private static List extractSearches(SearchInfosResult result) {
        List<SearchInfo> list = CollectionUtils.nullToEmptyList(result.getSearchInfos());
        for (SearchInfo item : list) item.setDomainName(result.getWebsiteInfo().getDomainName());
        return list;
    }

    // Afterwards reloads the first page, which refreshes the cached search count.
    @Override
    public Completable deleteSearches(List<SearchInfo> searches) {
        // blockingGet runs here, when deleteSearches is called, not on subscription; ids 4 and 9
        // become the strings "4" and "9" and are joined into "4,9".
        List<String> result = Observable.fromIterable(searches).map(SavedRepositoryImpl::formatSearchId).toList().blockingGet();
        String[] searchIds = result.toArray(new String[0]);
        String ids = StringUtils.join(searchIds, ",");
        // The delete call takes only the user id and the joined ids, without the agent id or team
        // id used by the other requests.
        return searchApi.deleteSaveSearches(sessionStore.getUserId(), ids)
                .compose( new OptionalTransformer())
                .ignoreElement()
                .andThen(fetchSearches(1, 1).ignoreElement());
    }

    private static String formatSearchId(SearchInfo item) {
        return "" + item.getId();
    }

    @Override
    public Single<ListingResult> fetchListingPage(boolean isSeller, int pageIndex, int pageSize){
        return agentRepository.getAgentId()
                .flatMap(ids -> requestListingPage(isSeller, pageIndex, pageSize, ids))
                .compose( new UnwrapTransformer<ListingResult>())
                .doOnSuccess( result -> storeListingPage(result));
    }

    private SingleSource<ApiResult<ListingResult>> requestListingPage(boolean isSeller, int pageIndex, int pageSize, Long ids) {
        // Unlike the saved-listing calls, this also sends the lead id and the isSeller flag to the
        // lead-alert listings endpoint.
        return searchApi.getLeadAlertListings(sessionStore.getUserId(), ids,
                sessionStore.getTeamId(), sessionStore.getLeadId(), isSeller, pageIndex, pageSize);
    }

    private void storeListingPage(ListingResult result) {
        // Stores the domain under the "domainName" key, rewrites both detail links with the scheme
        // and domain, and copies the sold-price mark and hide-agent flag from the result onto
        // every listing; it does not touch the cached totals.
        String domainName = result.getWebsiteInfo().getDomainName();
        preferences.putString("domainName", domainName);
        for (ListingInfo listingInfo : result.getSearchResult()){
            listingInfo.setAppDetailLink(PREFIX_HTTP + domainName + listingInfo.getAppDetailLink());
            listingInfo.setDetailLink(PREFIX_HTTP + domainName + listingInfo.getDetailLink());
            listingInfo.setSoldListingPriceMark(result.getSoldListingPriceMark());
            listingInfo.setHideAgentName(result.isHideAgentName());
        }
    }

    @Override
    public Single<EvaluationInfo> fetchEvaluation() {
        // requestEvaluation runs inside the lambda, so the team id is read then, not when
        // fetchEvaluation is called.
        return Single.defer(() -> requestEvaluation());
    }

    private SingleSource<EvaluationInfo> requestEvaluation() {
        // The team id is read when the deferred Single subscribes, while the user id is read
        // later, once getAgentId has emitted and buildEvaluationRequest runs.
        long teamId = sessionStore.getTeamId();
        return agentRepository.getAgentId().flatMap(ids -> buildEvaluationRequest(teamId, ids))
                .compose(new UnwrapTransformer<EvaluationInfo>());
    }

    private SingleSource<ApiResult<EvaluationInfo>> buildEvaluationRequest(long teamId, Long ids) {
        return searchApi.getEvaluation(sessionStore.getUserId(), ids, teamId);
    }

    @Override
    public Single<LeadInfo> fetchLead() {
        // Deferring means the user and team ids are read at subscription, not when fetchLead is
        // called.
        return Single.defer(() -> requestLead());
    }

    private SingleSource<LeadInfo> requestLead() {
        return leadApi.getLeadDetail(sessionStore.getUserId(), sessionStore.getTeamId())
                .compose(new UnwrapTransformer<LeadInfo>())
                .doOnSuccess( info -> storeLead(info));
    }

    private void storeLead(LeadInfo info) {
        // Keeps the lead id as a long under "lead_id" and the whole LeadInfo serialized as JSON
        // under PREF_LEAD_INFO, then passes the lead and team ids to AnalyticsTracker.
        preferences.putLong("lead_id", info.getLeadId());

        preferences.putString(PREF_LEAD_INFO, new Gson().toJson(info));
        AnalyticsTracker.setIds(info.getLeadId(), info.getTeamId());
    }

    @Override
    public Completable reset() {
        // fromAction is lazy, so nothing is removed until the returned Completable is subscribed.
        return Completable.fromAction( () -> clearCachedData());
    }

    private void clearCachedData() {
        // After this, the next listingCount or searchCount subscription finds -1 and fetches from
        // the network; the "lead_id" and "domainName" keys are not removed here.
        preferences.remove(PREF_SAVED_SEARCH_INFO_COUNT);
        preferences.remove(PREF_SAVED_LISTING_INFO_COUNT);
        preferences.remove(PREF_LEAD_INFO);
    }
}
