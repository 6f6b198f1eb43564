package com.meltavex.android.chimesite.core.agent2;

import com.meltavex.android.chimesite.core.Resettable;
import com.meltavex.android.chimesite.network.entity.AgentResult;
import com.meltavex.android.chimesite.network.entity.LeadInfo;
import com.meltavex.android.chimesite.network.entity.UserInfo;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * In AgentRepositoryImpl, ids, email and lead data are read from preferences, and user info is
 * cached there as JSON.
 */
public interface AgentRepository extends Resettable {

    long getUserId();

    long getLeadId();

    LeadInfo getLeadInfo();

    long getTeamId();

    String getEmail();

    Observable<UserInfo> observeUserInfo();

    UserInfo getUserInfo();

    Single<UserInfo> fetchUserInfo();

    Single<AgentResult> fetchAgentResult(long agent);

    /**
     * In AgentRepositoryImpl the url is rewritten only when it parses, and any other input is
     * returned exactly as passed in.
     */
    String addTokenToUrl(String url);

    String removeTokenFromUrl(String url);

    Completable submitAgentAction(String action, String value);

    /**
     * Same as submitAgentAction except that it also sends a reason and a response.
     */
    Completable submitAgentActionWithDetails(String action, String value,
                                      String reason, String response);

}
