/*
 * Sends client tracking events. sendClientTracking waits for the agent id from one account
 * repository, then fills a TrackingInfo with the event type, team id and stored lead details from
 * the other. It serializes the content to JSON and posts it through the tracking API.
 */
package com.meltavex.android.chimesite.core.tracking;

import com.google.gson.Gson;
import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.network.UnwrapTransformer;
import com.meltavex.android.chimesite.network.api.CAppApi;
import com.meltavex.android.chimesite.network.entity.ClientTrackingContent;
import com.meltavex.android.chimesite.network.entity.LeadInfo;
import com.meltavex.android.chimesite.network.entity.TrackingInfo;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

public class TrackingRepositoryImpl implements TrackingRepository {

    AgentRepository agentRepository;
    com.meltavex.android.chimesite.core.agent.AgentRepository accountRepository;
    CAppApi trackingService;

    TrackingRepositoryImpl() {}

    @Override public Single<String> sendClientTracking(int type, ClientTrackingContent content) {
        return accountRepository.getAgentId()
                .flatMap(id -> buildAndSendTracking(type, content, id));
    }

    /**
     * Built per agent id emission, so the timestamp is taken when the agent id arrives, not when
     * sendClientTracking is called.
     */
    private SingleSource buildAndSendTracking(int type, ClientTrackingContent content, Long accountId) {
        TrackingInfo info = new TrackingInfo();
        info.setClientTrackingType(type);
        info.setTeamId(agentRepository.getTeamId());
        // Source and domain type are constants for every event sent here, whatever the type and
        // content.
        info.setClientTrackingSource(15);

        LeadInfo leadInfo = agentRepository.getLeadInfo();
        info.setAgentUserId(accountId);
        info.setLeadUserId(leadInfo.getLeadUserId());
        info.setLeadSource(String.valueOf(leadInfo.getLeadSource()));
        info.setLeadFullSource(leadInfo.getLeadFullSource());
        info.setLeadListingType(leadInfo.getLeadListingType());
        info.setCurrentTime(System.currentTimeMillis());
        info.setDomainType(-1);

        // The content object travels as a JSON string inside the tracking info rather than as a
        // nested object.
        info.setClientTrackingContent(new Gson().toJson(content));
        return trackingService
                .addTrackingInfo(info)
                .compose(new UnwrapTransformer())
                .doOnSuccess(TrackingRepositoryImpl::onTrackingResult);
    }

    private static void onTrackingResult(Object o) {
        // Nothing
    }

    @Override public Completable reset() {
        // This class does not have state
        return null;
    }

}
