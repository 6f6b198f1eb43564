/*
 * Declares sign-in by password or by Google or Facebook token, agent selection, account checking
 * and logout. In the shown implementation, a true login result means the user must still pick an
 * agent through selectAgent.
 */
package com.meltavex.android.chimesite.core.auth;

import com.meltavex.android.chimesite.core.Resettable;
import com.meltavex.android.chimesite.network.entity.AgentInfo;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface AuthRepository extends Resettable {

    boolean isLoggedIn();

    Single<Boolean> loginWithPassword(String email, String password);

    Completable selectAgent(AgentInfo agent);

    Single<Boolean> loginWithGoogle(String uid, String email, String token);

    Single<Boolean> loginWithFacebook(String uid, String email, String token);

    Single<Boolean> checkAccount(String account);

    Completable logout();
}
