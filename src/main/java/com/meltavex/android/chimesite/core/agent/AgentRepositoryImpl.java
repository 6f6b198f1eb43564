/*
 * Serves agent data from three layers: an in-memory Guava cache of per-email agent lists, JSON
 * copies in PrefsStore, and the CAppApi backend. Observable reads merge a PublishSubject of later
 * updates with one initial value. That value comes from preferences or, when nothing is stored,
 * from the API. Fetches write back to preferences and push to the subject, so open streams see
 * fresh data. Team matching reads the current email and team id from the injected session. Reset
 * wipes both the preference entries and the in-memory cache.
 */
package com.meltavex.android.chimesite.core.agent;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.meltavex.android.chimesite.core.nim.NimChatRepository;
import com.meltavex.android.chimesite.network.APIException;
import com.meltavex.android.chimesite.network.ApiResult;
import com.meltavex.android.chimesite.network.UnwrapTransformer;
import com.meltavex.android.chimesite.network.api.CAppApi;
import com.meltavex.android.chimesite.network.entity.AgentInfo;
import com.meltavex.android.chimesite.utils.PrefsStore;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

@SuppressWarnings({"unchecked", "WeakerAccess"})
public class AgentRepositoryImpl implements AgentRepository {

    CAppApi api;
    com.meltavex.android.chimesite.core.agent2.AgentRepository session;
    PrefsStore preferences;
    NimChatRepository nimUserService;
    Gson gson;

    // Pushes each freshly fetched assigned-agent list to open getAssignedAgents streams. It emits
    // only to current subscribers, so late ones rely on the preference copy.
    private final PublishSubject<List<AgentInfo>> assignedAgentsSubject = PublishSubject.create();
    // Pushes each agent fetched by account; getAgent filters it by account so each stream sees
    // only its own agent.
    private final PublishSubject<AgentInfo> agentSubject = PublishSubject.create();

    // Holds at most two email keys, each dropped 30 seconds after being written. Repeated lookups
    // within that window skip the network. The loader blocks on the API call, so a cache miss
    // blocks the caller of get until the response arrives.
    private final LoadingCache<String, List<AgentInfo>> agentCache =
            CacheBuilder.newBuilder()
                    .maximumSize(2)
                    .expireAfterWrite(30, TimeUnit.SECONDS)
                    .build(new CacheLoader<String, List<AgentInfo>>() {
                        @Override
                        public List<AgentInfo> load(String key) {
                            return loadAgents(key);
                        }

                        public List<AgentInfo> loadAgents(String email) {
                            return api
                                    .getLeadAgents(email)
                                    .compose(new UnwrapTransformer<>())
                                    .blockingGet();
                        }
                    });

    // Package-private so instances come from the factory, which injects every field.
    AgentRepositoryImpl() {}

    @Override
    public Single<AgentInfo> getMatchedAgent() {
        // Deferred so the team id and email are read from the session at subscription time, not
        // when the Single is built.
        return Single.defer(
                () -> {
                    long teamId = session.getTeamId();
                    return loadAssignedAgents(session.getEmail())
                            .map(agents -> findAgentByTeamId(teamId, agents));
                });
    }

    @Override
    public Single<Long> getAgentId() {
        return getMatchedAgent().map(AgentInfo::getUserId);
    }

    // Returns the first agent whose team id equals the session team. For example, team 7 with
    // agents on teams 3 and 7 yields the second agent. An empty list or no match fails with
    // LEAD_NOT_MATCH_WITH_AGENT.
    private static AgentInfo findAgentByTeamId(long teamId, List<AgentInfo> agents)
            throws APIException {
        for (AgentInfo agent : agents) {
            if (agent.getTeamId() == teamId) {
                return agent;
            }
        }
        throw new APIException("LEAD_NOT_MATCH_WITH_AGENT");
    }

    @Override
    public Completable reloadAgents(String email) {
        // Drops the cached list, loads it again through the cache, and completes once it is
        // loaded.
        return Completable.fromRunnable(() -> agentCache.invalidate(email))
                .andThen(loadAssignedAgents(email)).toCompletable();
    }

    @Override
    public Observable<List<AgentInfo>> getAssignedAgents() {
        // The stored copy, or a network fetch when none is stored, gives the first value, and
        // later fetches arrive through the subject. distinctUntilChanged drops an emission equal
        // to the one just before it.
        return Observable.merge(
                        assignedAgentsSubject.hide(),
                        Maybe.fromCallable(this::loadCachedAgents).toObservable()
                                .switchIfEmpty(fetchAssignedAgents().toObservable()))
                .distinctUntilChanged();
    }

    private List<AgentInfo> loadCachedAgents() {
        // An empty string is read when nothing was saved. Gson returns null for it, which makes
        // the Maybe complete empty and triggers the fetch.
        return gson.fromJson(preferences.getString(ASSIGNED_AGENTS_KEY, ""), new TypeToken<List<AgentInfo>>(){}.getType());
    }


    @Override
    public Single<List<AgentInfo>> fetchAssignedAgents() {
        // Uses the session's current email and team id; on success it persists and broadcasts the
        // list.
        return api.getLeadAgentsByTeam(session.getEmail(), session.getTeamId())
                .compose(new UnwrapTransformer<>())
                .doOnSuccess(this::cacheAssignedAgents);
    }

    private void cacheAssignedAgents(List<AgentInfo> agents) {
        preferences.putString(ASSIGNED_AGENTS_KEY, gson.toJson(agents));
        assignedAgentsSubject.onNext(agents);
    }

    @Override
    public Single<List<AgentInfo>> getAgentsFor(String email) {
        return loadAssignedAgents(email);
    }

    @Override
    public Observable<AgentInfo> getAgent(String email) {
        return Observable.merge(
                        agentSubject.hide()
                                .filter(agent -> isSameAgent(email, agent)),
                        Maybe.fromCallable(() -> loadCachedAgent(email)).toObservable()
                                .switchIfEmpty(getAgentByAccount(email).toObservable()))
                .distinctUntilChanged();
    }

    private AgentInfo loadCachedAgent(String email) {
        return gson.fromJson(preferences.getString(ASSIGNED_AGENT_KEY + email, ""), AgentInfo.class);
    }

    private static boolean isSameAgent(String email, AgentInfo agent) {
        // Compares against the agent's NIM account, so the email argument of getAgent is matched
        // to that field.
        return email.equals(agent.getNimAccount());
    }

    @Override
    public Single<AgentInfo> getAgentByAccount(String email) {
        // Any failure while resolving the user id falls back to -1, which routes fetchAgent to the
        // NIM-account lookup. Errors from the fetch itself still propagate.
        return Single.fromCallable(()->resolveUserId(email))
                .onErrorReturnItem(-1L)
                .flatMap(userId->fetchAgent(email, userId))
                .compose(new UnwrapTransformer<>())
                .doOnSuccess(agent -> cacheAgent(email, agent));

    }

    private Long resolveUserId(String email) {
        NimUserInfo userInfo = nimUserService.getUserInfo(email);
        // Checks the locally known user info first, and fetches from the server, blocking, only
        // when the "I" extension is absent. A non-numeric value throws, which getAgentByAccount
        // turns into -1. Returning -1 here means neither source had the key.
        if (userInfo != null && userInfo.getExtensionMap() != null && userInfo.getExtensionMap().containsKey("I")) {
            return Long.parseLong(userInfo.getExtensionMap().get("I").toString());
        } else {
            NimUserInfo resultInfo = nimUserService.fetchUserInfo(email).blockingGet();
            if (resultInfo != null && resultInfo.getExtensionMap() != null && resultInfo.getExtensionMap().containsKey("I")) {
                return Long.parseLong(resultInfo.getExtensionMap().get("I").toString());
            }
        }
        return -1L;
    }

    private Single<ApiResult<AgentInfo>> fetchAgent(String email, Long userId) {
        if (userId != -1L) {
            return api.getUserInfo(userId);
        }
        return api.getUserInfoWithNimAccount(-1L, email);
    }

    private void cacheAgent(String email, AgentInfo agent) {
        preferences.putString(ASSIGNED_AGENT_KEY + email, gson.toJson(agent)) ;
        agentSubject.onNext(agent);
    }

    @Override
    public Completable reset() {
        return Completable.fromRunnable(this::clearCaches);
    }

    private void clearCaches() {
        preferences.remove(ASSIGNED_AGENTS_KEY);
        // Removes every per-account agent entry by its agent_ prefix, since those keys embed the
        // account and are not tracked individually.
        for (String key: preferences.getAllKeys()){
            if (key.startsWith(ASSIGNED_AGENT_KEY)) {
                preferences.remove(key);
            }
        }
        agentCache.invalidateAll();
    }

    private Single<List<AgentInfo>> loadAssignedAgents(String email) {
        // Reads through agentCache when subscribed. A loader failure surfaces as an
        // ExecutionException error on the Single.
        return Single.fromCallable(() -> getCachedAgents(email));
    }

    private List getCachedAgents(String email) throws ExecutionException {
        return agentCache.get(email);
    }

    private static final String ASSIGNED_AGENTS_KEY = "assigned_agents";
    private static final String ASSIGNED_AGENT_KEY = "agent_";
}
