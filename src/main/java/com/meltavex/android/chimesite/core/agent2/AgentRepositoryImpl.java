/*
 * Keeps the current user's account data in a preferences store and refreshes it from the profile
 * API. fetchUserInfo requests the user by the stored user id, saves the result as JSON and pushes
 * it to a subject, so observeUserInfo can merge the cached value with later fetches. updateUser
 * sends the change and then fetches the user again, which refreshes both cache and observers.
 * reset clears only the cached user info and lead id.
 */
package com.meltavex.android.chimesite.core.agent2;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.meltavex.android.chimesite.network.OptionalTransformer;
import com.meltavex.android.chimesite.network.UnwrapTransformer;
import com.meltavex.android.chimesite.network.api.CAppApi;
import com.meltavex.android.chimesite.network.api.ProfileApi;
import com.meltavex.android.chimesite.network.entity.AgentResult;
import com.meltavex.android.chimesite.network.entity.LeadInfo;
import com.meltavex.android.chimesite.network.entity.UserInfo;
import com.meltavex.android.chimesite.utils.Encoder;
import com.meltavex.android.chimesite.utils.PrefsStore;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import okhttp3.HttpUrl;

public class AgentRepositoryImpl implements AgentRepository {

    /**
     * PublishSubject keeps no value, so only observers subscribed when a fetch succeeds receive
     * it; observeUserInfo reads the cache for anyone who subscribes later.
     */
    private final Subject<UserInfo> userInfoSubject = PublishSubject.create();
    private final Subject<AgentResult> agentResultSubject = PublishSubject.create();

    PrefsStore preferences;
    Gson gson;
    CAppApi agentService;
    ProfileApi apiService;

    AgentRepositoryImpl() {}

    @Override public long getUserId() {
        return preferences.getLong("user_id", 0L);
    }

    @Override public long getLeadId() {
        return preferences.getLong("lead_id", 0L);
    }

    @Override public LeadInfo getLeadInfo() {
        return new Gson().fromJson(preferences.getString("lead_info", ""), LeadInfo.class);
    }

    @Override public long getTeamId() {
        return preferences.getLong("team_id", 0L);
    }

    @Override public String getEmail() {
        return preferences.getString("email", "");
    }

    public String getH5Token() {
        return preferences.getString("h5_token", "");
    }

    @Override public String addTokenToUrl(String url) {
        // When HttpUrl.parse returns null the input string is returned unchanged.
        HttpUrl httpUrl = HttpUrl.parse(url);
        // A token is added only when no token parameter exists, which keeps an existing token and
        // avoids a second one. A URL with query a=1 gains token=<stored token> after it, while one
        // already holding token=x comes back unchanged.
        if (httpUrl != null && httpUrl.queryParameter("token") == null) {
            return httpUrl.newBuilder().addQueryParameter("token", getH5Token()).build().toString();
        }
        return url;
    }

    @Override public String removeTokenFromUrl(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl != null && httpUrl.queryParameter("token") != null) {
            return httpUrl.newBuilder().removeAllQueryParameters("token").build().toString();
        }
        return url;
    }

    @Override public Observable<UserInfo> observeUserInfo() {
        // A null or failed cache read makes fromCallable emit an error, and the stream then falls
        // back to one network fetch. That fetch also pushes its result through the subject, so the
        // value can arrive twice; distinctUntilChanged drops the second copy when UserInfo.equals
        // reports the two as equal.
        return Observable
                .merge(Observable.fromCallable(this::getUserInfo)
                        .onErrorResumeNext(fetchUserInfo().toObservable()),
                        userInfoSubject.hide())
                .distinctUntilChanged();
    }

    @Override public UserInfo getUserInfo() {
        try {
            return gson.fromJson(preferences.getString("$user_info", ""), UserInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override public Single<UserInfo> fetchUserInfo() {
        // Deferred so the user id is read at subscription rather than when the Single is built; a
        // Single kept across an account change uses the id current at subscribe time.
        return Single.defer(this::requestUserInfo);
    }

    private SingleSource<UserInfo> requestUserInfo() {
        long userId = getUserId();
        return apiService
                .getUser(userId)
                .compose(new UnwrapTransformer<>())
                .doOnSuccess(this::cacheUserInfo);
    }

    private void cacheUserInfo(UserInfo info) {
        // The cache is written before observers are notified, so a subscriber calling getUserInfo
        // inside its onNext already sees the new value.
        preferences.putString("$user_info", gson.toJson(info));
        userInfoSubject.onNext(info);

        // Add user info to crashlytics
        Crashlytics.setUserIdentifier("" + info.getUserId());
        Crashlytics.setUserEmail(info.getAccount());
        Crashlytics.setUserName(info.getFullName());
    }

    @Override public Single<AgentResult> fetchAgentResult(long agent) {
        return Single.defer(() -> requestAgentResult(agent));
    }

    private SingleSource<AgentResult> requestAgentResult(long agent) {
        return apiService
                .getAgent(agent)
                .compose(new UnwrapTransformer<>())
                .doOnSuccess(this::publishAgentResult);
    }

    private void publishAgentResult(AgentResult result) {
        agentResultSubject.onNext(result);
    }

    @Override public Completable updateUser(String firstName, String lastName,
                                                       String email, String phone) {
        // andThen subscribes to the user fetch only after the update completes, and ignoreElement
        // discards the fetched user. The caller sees one completion or the first error, and a
        // failed update skips the fetch.
        return Completable.defer(() -> requestUserUpdate(firstName, lastName, email, phone))
                .andThen(fetchUserInfo())
                .ignoreElement();
    }

    private CompletableSource requestUserUpdate(String firstName, String lastName,
                                              String email, String phone) {
        return apiService
                .updateUser(getUserId(), firstName, lastName, email, phone)
                .compose(new OptionalTransformer())
                .ignoreElement();
    }

    @Override public Completable updatePassword(String oldPassword, String newPassword) {
        return Completable.defer(() -> requestPasswordUpdate(oldPassword, newPassword));
    }

    /**
     * Both passwords are passed through Encoder.encode before sending, and the email comes from
     * the cached user info, or from preferences while no user info is cached.
     */
    private CompletableSource requestPasswordUpdate(String oldPassword, String newPassword) {
        return apiService
                .updatePassword(getUserId(),
                        getUserInfo() != null ? getUserInfo().getAccount() : getEmail(),
                        Encoder.encode(oldPassword),
                        Encoder.encode(newPassword))
                .compose(new OptionalTransformer())
                .ignoreElement();
    }

    @Override public Completable reset() {
        return Completable.fromAction(this::clearCache);
    }

    private void clearCache() {
        // User id, team id, email, lead info and token are left in preferences.
        preferences.remove("$user_info");
        preferences.remove("lead_id");
    }

}
