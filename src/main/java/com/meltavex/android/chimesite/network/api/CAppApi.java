/*
 * Retrofit declarations for the C-app endpoints. Each returns a Single of the ApiResult envelope,
 * meant to be composed with OptionalTransformer or UnwrapTransformer. Calls that return a raw
 * ApiResult report success only through the status code.
 */
package com.meltavex.android.chimesite.network.api;

import com.meltavex.android.chimesite.network.ApiResult;
import com.meltavex.android.chimesite.network.entity.AgentInfo;
import com.meltavex.android.chimesite.network.entity.LeadInfo;
import com.meltavex.android.chimesite.network.entity.TrackingInfo;
import com.meltavex.android.chimesite.network.entity.VersionInfo;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CAppApi {

    @POST("api/user/capp/info")
    @FormUrlEncoded
    Single<ApiResult<AgentInfo>> getUserInfo(@Field("id") long id);

    /**
     * Sent as a GET with leadUserId and teamId in the query string.
     */
    @GET("api/lead/capp/detail")
    Single<ApiResult<LeadInfo>> getLeadDetail(@Query("leadUserId")long leadUserId,@Query("teamId") long teamId);

    /**
     * Same path as getUserInfo, with the extra form field "nimaccId".
     */
    @POST("api/user/capp/info")
    @FormUrlEncoded
    Single<ApiResult<AgentInfo>> getUserInfoWithNimAccount(@Field("id") long id, @Field("nimaccId") String nimAccId);

    /**
     * Not form-encoded: the Retrofit converter writes the TrackingInfo object as the request body.
     */
    @POST("api/lead/cAppLead/tracking/add")
    Single<ApiResult> addTrackingInfo(@Body TrackingInfo trackingInfo);
    @POST("api/lead/lead-agent/agents")
    @FormUrlEncoded
    Single<ApiResult<List<AgentInfo>>> getLeadAgents(@Field("leadEmail")String leadEmail);

    /**
     * Same path as getLeadAgents, with an extra "teamId" form field.
     */
    @POST("api/lead/lead-agent/agents")
    @FormUrlEncoded
    Single<ApiResult<List<AgentInfo>>> getLeadAgentsByTeam(@Field("leadEmail")String leadEmail,@Field("teamId")long teamId);

    @POST("api/lead/capp/send-init-chat-message")
    @FormUrlEncoded
    Single<ApiResult> sendInitChatMessage(@Field("leadUserId")long leadUserId,@Field("teamId")long teamId);

    @GET("appUpdate/capp/check")
    Single<ApiResult<VersionInfo>> checkAppUpdate(@Query("appId")long appId,@Query("version")String version);
}
