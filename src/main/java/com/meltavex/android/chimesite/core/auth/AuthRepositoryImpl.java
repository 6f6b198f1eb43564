/*
 * Runs account sign-in and teardown. A login call is unwrapped, the agent list for the email is
 * reloaded and read, and chooseAgent then takes one of two paths. It may complete the session:
 * save the ids, email and chat token, fetch user info, then log in to NIM. Or, when several teams
 * and agents are present, it parks the login result in pendingTeam and pendingEmail until
 * selectAgent picks one. Any failure during login or selection runs reset, which clears dependent
 * repositories, logs out of NIM and removes stored session data. The pending fields are instance
 * state, so selectAgent works only on the instance that returned true.
 */
package com.meltavex.android.chimesite.core.auth;

import androidx.core.util.Pair;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.meltavex.android.chimesite.core.agent.AgentRepository;
import com.meltavex.android.chimesite.core.nim.NIMException;
import com.meltavex.android.chimesite.core.nim.NimCredentials;
import com.meltavex.android.chimesite.core.notification.NotificationSettings;
import com.meltavex.android.chimesite.core.saved.SavedRepository;
import com.meltavex.android.chimesite.core.site.SiteRepository;
import com.meltavex.android.chimesite.network.APIException;
import com.meltavex.android.chimesite.network.ApiResult;
import com.meltavex.android.chimesite.network.OptionalTransformer;
import com.meltavex.android.chimesite.network.SessionStore;
import com.meltavex.android.chimesite.network.UnwrapTransformer;
import com.meltavex.android.chimesite.network.api.AuthApi;
import com.meltavex.android.chimesite.network.api.CAppApi;
import com.meltavex.android.chimesite.network.entity.AgentInfo;
import com.meltavex.android.chimesite.network.entity.LoginInfo;
import com.meltavex.android.chimesite.utils.Crypto;
import com.meltavex.android.chimesite.utils.PrefsStore;
import com.meltavex.android.chimesite.utils.RxSchedulers;
import com.meltavex.android.chimesite.utils.StringUtils;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.List;

public class AuthRepositoryImpl implements AuthRepository {

    /**
     * Preference keys written on a successful login and removed in clearSession.
     */
    private static final String SAVED_USER_ID = "user_id";
    private static final String SAVED_TEAM_ID = "team_id";
    private static final String SAVED_EMAIL = "email";
    private static final String CHAT_LOGIN_TOKEN = "h5_token";

    SessionStore sessionStore;
    com.meltavex.android.chimesite.core.agent2.AgentRepository session;
    SiteRepository siteRepository;
    NimCredentials nimCredentials;
    AuthApi accountApi;
    SavedRepository savedRepository;
    CAppApi agentApi;
    AgentRepository agentRepository;
    PrefsStore storage;
    NotificationSettings settings;

    /**
     * Login result and email held between a login that returned true and the following
     * selectAgent; null otherwise.
     */
    private LoginInfo pendingTeam;
    private String pendingEmail;

    AuthRepositoryImpl() {}

    @Override
    public boolean isLoggedIn() {
        // Logged in means a non-empty session key. This class sets it only once an agent is
        // chosen, so a pending selection still reports false.
        return !StringUtils.isNullOrEmpty(sessionStore.getSessionKey());
    }

    @Override
    public Single<Boolean> loginWithPassword(String email, String password) {

        // The password passes through Crypto.encrypt before it is sent.
        return loginAndSelectAgent(email,
                accountApi.login(email, Crypto.encrypt(password)));
    }

    @Override
    public Single<Boolean> loginWithGoogle(String uid, String email, String token) {

        return loginAndSelectAgent(email,
                accountApi.thirdPartyLogin(uid, "GOOGLE", email, token));
    }

    @Override
    public Single<Boolean> loginWithFacebook(String uid, String email, String token) {

        return loginAndSelectAgent(email,
                accountApi.thirdPartyLogin(uid, "FACEBOOK", email, token));
    }

    /**
     * Resolves to false when the session was completed and to true when the caller must call
     * selectAgent. The login call runs only when the returned Single is subscribed.
     */
    private Single<Boolean> loginAndSelectAgent(
            String email, Single<ApiResult<LoginInfo>> loginCall) {

        // The agent lookup runs after the login step has refreshed the agent list.
        // Any error resets all state before it propagates.
        return loginCall
                .compose(new UnwrapTransformer<>())
                .flatMap(loginInfo -> applyLoginResult(email, loginInfo))
                .flatMap(loginInfo -> agentRepository.getAgentsFor(email).map(agents -> new Pair<>(loginInfo, agents)))
                .flatMap(result -> chooseAgent(email, result))
                .doOnError(this::logoutOnError);
    }

    /**
     * Forces a fresh agent list for the email before the login result continues, so getAgentsFor
     * then reads the reloaded list. A reload failure fails the login.
     */
    private Single<LoginInfo> applyLoginResult(String email, LoginInfo loginInfo) {

        return
                agentRepository
                        .reloadAgents(email)
                        .toSingleDefault(loginInfo);
    }

    private Single<Boolean> chooseAgent(
            String email, Pair<LoginInfo, List<AgentInfo>> result)
            throws APIException {

        LoginInfo loginInfo = result.first;
        List<AgentInfo> agents = result.second;

        // Selects automatically when there is one user entry or one agent. For example, two user
        // entries on teams 3 and 7 with a single agent on team 7 pick the team-7 entry. If the
        // single agent's team matches no entry, selection fails.
        if (loginInfo.getUserInfo().size() == 1 || agents.size() ==1) {

            LoginInfo.UserAndNimInfo userAndNimInfo =
                    loginInfo.getUserInfo().size() == 1 ?
                            loginInfo.getUserInfo().get(0) :
                                loginInfo.getUserInfo()
                                .stream()
                                .filter(it -> it.getUser().getTeamId() == agents.get(0).getTeamId())
                                .findFirst()
                                .orElse(null);

            if (userAndNimInfo == null) {
                throw new APIException("LEAD_NOT_MATCH_WITH_AGENT");
            }

            // The session key is stored before the chained saves run, so if a later step fails,
            // the error path's reset clears it again.
            sessionStore.setSessionKey(loginInfo.getToken());

            long userId = userAndNimInfo.getUser().getUserId();
            long teamId = userAndNimInfo.getUser().getTeamId();
            String token = userAndNimInfo.getLoginToken();

            // The store steps run in order only on subscription. The user-info result is
            // discarded, since only its success matters, and any failure stops the chain before
            // the NIM login.
            return
                    Completable.complete()
                            .andThen(saveUserId(userId))
                            .andThen(saveTeamId(teamId))
                            .andThen(saveEmail(email))
                            .andThen(saveToken(token))
                            .andThen(session.fetchUserInfo())
                            .toCompletable()
                            .andThen(loginNim(userAndNimInfo.getLeadAccid(), userAndNimInfo.getLeadToken()))
                            .toSingleDefault(false);
        } else {
            // With several user entries and a number of agents other than one, the login result is
            // held for selectAgent, and true tells the caller to choose.
            pendingTeam = loginInfo;
            pendingEmail = email;

            return Single.just(true);
        }
    }

    private void logoutOnError(Throwable throwable) {
        // Blocks the failing thread until every reset step finishes, so state is cleared before
        // the error reaches subscribers.
        reset().blockingAwait();
    }

    @Override
    public Completable selectAgent(AgentInfo agent) {
        // Deferred so pendingTeam and pendingEmail are read when subscribed, after the login that
        // set them.
        return Completable.defer(() -> selectLeadAgent(agent));
    }

    private Completable selectLeadAgent(AgentInfo agent) throws APIException {

        // Picks the pending user entry on the chosen agent's team. No match fails with
        // LEAD_NOT_MATCH_WITH_AGENT before anything is stored.
        LoginInfo.UserAndNimInfo userInfo = pendingTeam.getUserInfo()
                .stream()
                .filter(it -> it.getUser().getTeamId()== agent.getTeamId())
                .findFirst()
                .orElse(null);

        if (userInfo == null) {
            throw new APIException("LEAD_NOT_MATCH_WITH_AGENT");
        }

        sessionStore.setSessionKey(pendingTeam.getToken());

        long userId = userInfo.getUser().getUserId();
        long teamId = userInfo.getUser().getTeamId();
        String token = userInfo.getLoginToken();

        return
                Completable.complete()
                        .andThen(saveUserId(userId))
                        .andThen(saveTeamId(teamId))
                        .andThen(saveEmail(pendingEmail))
                        .andThen(saveToken(token))
                        .andThen(session.fetchUserInfo())
                        .toCompletable()
                        .andThen(loginNim(userInfo.getLeadAccid(), userInfo.getLeadToken()))
                        .doOnComplete(this::resetPendingLogin)
                        .doOnError(this::logoutOnLoginFailure);
    }

    /**
     * Runs only after the whole selection chain succeeds; on failure, logoutOnLoginFailure's reset
     * clears the pending fields instead.
     */
    private void resetPendingLogin() {
        pendingTeam = null;
        pendingEmail = null;
    }


    private void logoutOnLoginFailure(Throwable throwable) {
        reset().blockingAwait();
    }

    @Override
    public Completable logout() {
        return reset();
    }

    @Override
    public Single<Boolean> checkAccount(String account) {
        // Reloads agents for the account, then requests a password-reset mail; a successful send
        // yields false.
        return
                agentRepository
                        .reloadAgents(account)
                        .andThen(accountApi.sendPasswordResetMail(account))
                        .compose(new OptionalTransformer())
                        .toCompletable()
                        .andThen(Single.just(false))
                        .onErrorResumeNext(AuthRepositoryImpl::toAccountResult);
    }

    private static SingleSource<? extends Boolean> toAccountResult(Throwable throwable) {
        // API error code 700004 becomes true, and any other error passes through unchanged.
        if (throwable instanceof APIException &&
                "700004".equals(((APIException) throwable).getCode())) {
            return Single.just(true);
        } else {
            return Single.error(throwable);
        }
    }

    @Override
    public Completable reset() {
        // Resets run strictly in this order. If one fails, the later ones are skipped, including
        // the NIM logout and clearing the session key.
        return Completable.complete()
                .andThen(session.reset())
                .andThen(savedRepository.reset())
                .andThen(agentRepository.reset())
                .andThen(siteRepository.reset())
                .andThen(settings.reset())
                .andThen(logoutFlow())
                .andThen(Completable.fromRunnable(this::clearSession));
    }

    private void clearSession() {
        sessionStore.clearSessionKey();
        pendingTeam = null;
        pendingEmail = null;
        storage.remove(SAVED_USER_ID);
        storage.remove(SAVED_TEAM_ID);
        storage.remove(SAVED_EMAIL);
        storage.remove(CHAT_LOGIN_TOKEN);
    }

    private Completable loginNim(String accid, String token) {
        // Without both a NIM account and a token, the NIM step is skipped and the login still
        // succeeds.
        if (StringUtils.isNullOrEmpty(accid) || StringUtils.isNullOrEmpty(token)) {
            return Completable.complete();
        }

        return Completable.create(emitter -> performNimLogin(accid, token, emitter));
    }

    private void performNimLogin(String accid, String token, CompletableEmitter emitter) {
        // Credentials are stored before the SDK call, so they are set even if the NIM login fails;
        // the error path's reset then clears them.
        nimCredentials.setAccount(accid);
        nimCredentials.setToken(token);

        AbortableFuture future =
                NIMClient.getService(AuthService.class).login(new com.netease.nimlib.sdk.auth.LoginInfo(accid, token));
        // Disposing the Completable aborts the pending SDK login.
        emitter.setCancellable(future::abort);
        future.setCallback(
                new RequestCallbackWrapper<com.netease.nimlib.sdk.auth.LoginInfo>() {
                    @Override
                    public void onResult(int code, com.netease.nimlib.sdk.auth.LoginInfo result, Throwable throwable) {
                        // The result is handed to RxSchedulers.balancedScheduler before
                        // signalling, so downstream work runs there rather than on the thread that
                        // invoked onResult.
                        RxSchedulers.balancedScheduler.scheduleDirect(
                                () -> notifyResult(emitter, code, throwable));
                    }

                    private void notifyResult(CompletableEmitter emitter, int code, Throwable throwable) {

                        // A disposed emitter means the subscriber is gone, so the late result is
                        // dropped.
                        if (emitter.isDisposed()) {
                            return;
                        }

                        // Only code 200 counts as success. Any other code becomes a NIMException
                        // carrying the code and the SDK throwable.
                        if (code == 200) {
                            emitter.onComplete();
                        } else {
                            emitter.onError(new NIMException(code, "AuthService login", throwable));
                        }
                    }
                });
    }

    private Completable logoutFlow() {

        return Completable.fromRunnable(this::logoutNim);
    }

    /**
     * Logs out of the NIM SDK before clearing the stored credentials.
     */
    private void logoutNim() {
        NIMClient.getService(AuthService.class).logout();
        nimCredentials.clear();
    }

    /**
     * Each save helper wraps its write in fromRunnable, so the write happens only when the chain
     * reaches it.
     */
    private Completable saveUserId(long userId) {
        return Completable.fromRunnable(() -> storeUserId(userId));
    }

    private void storeUserId(long userId) {
        storage.putLong(SAVED_USER_ID, userId);
    }

    private Completable saveTeamId(long teamId) {
        return Completable.fromRunnable(() -> storeTeamId(teamId));
    }

    private void storeTeamId(long teamId) {
        storage.putLong(SAVED_TEAM_ID, teamId);
    }

    private Completable saveEmail(String email) {
        return Completable.fromRunnable(() -> storeEmail(email));
    }

    private void storeEmail(String email) {
        storage.putString(SAVED_EMAIL, email);
    }

    private Completable saveToken(String token) {
        return Completable.fromRunnable(() -> storeToken(token));
    }

    private void storeToken(String token) {
        storage.putString(CHAT_LOGIN_TOKEN, token);
    }
}
