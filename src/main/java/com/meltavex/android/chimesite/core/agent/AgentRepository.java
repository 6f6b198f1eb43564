/*
 * Declares agent lookups for the signed-in user: observable streams that re-emit when stored data
 * changes, one-shot fetches, and reloads keyed by email. Reset comes from Resettable.
 */
package com.meltavex.android.chimesite.core.agent;

import com.meltavex.android.chimesite.core.Resettable;
import com.meltavex.android.chimesite.network.entity.AgentInfo;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface AgentRepository extends Resettable {

    /**
     * emit when agent updated
     */
    Observable<AgentInfo> getAgent(String account);

    Single<AgentInfo> getAgentByAccount(String account);

    /**
     * emit when cache updated
     */
    Observable<List<AgentInfo>> getAssignedAgents();

    Single<List<AgentInfo>> fetchAssignedAgents();

    Completable reloadAgents(String email);

    /**
     * Resolves the assigned agent whose team matches the current session's team.
     */
    Single<AgentInfo> getMatchedAgent();

    Single<Long> getAgentId();

    Single<List<AgentInfo>> getAgentsFor(String email);
}
