/*
 * Declares the account operations other repositories depend on: getters for ids, email and lead
 * data, reactive reads and fetches of user and agent records, URL token handling, and profile and
 * password updates, plus the reset inherited from Resettable.
 */
package com.meltavex.android.chimesite.core.agent2;

import com.meltavex.android.chimesite.core.Resettable;
import com.meltavex.android.chimesite.network.entity.AgentResult;
import com.meltavex.android.chimesite.network.entity.LeadInfo;
import com.meltavex.android.chimesite.network.entity.UserInfo;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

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
     * Paired with removeTokenFromUrl, which strips the same token query parameter.
     */
    String addTokenToUrl(String url);

    String removeTokenFromUrl(String url);

    Completable updatePassword(String oldPassword, String newPassword);

    /**
     * Sends the new name, email and phone, then fetches the user info again.
     */
    Completable updateUser(String firstName, String lastName,
                                      String email, String phone);

}
