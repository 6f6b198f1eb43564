/*
 * Retrofit declarations for the listing, evaluation and saved-search endpoints, each returning a
 * Single of the ApiResult envelope. Most are GET calls that pass the user, agent and team ids as
 * query parameters. The paged calls send the Java pageNo as "page" together with "pageSize".
 */
package com.meltavex.android.chimesite.network.api;

import com.meltavex.android.chimesite.network.ApiResult;
import com.meltavex.android.chimesite.network.entity.EvaluationInfo;
import com.meltavex.android.chimesite.network.entity.ListingResult;
import com.meltavex.android.chimesite.network.entity.SearchInfosResult;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ListingApi {

    /**
     * 查询评估
     */
    @GET("api-app/evaluation")
    Single<ApiResult<EvaluationInfo>> getEvaluation(@Query("userId") long userId,@Query("agentId") long agentId,@Query("teamId") long teamId);


    @GET("api-app/save-listing")
    Single<ApiResult<ListingResult>> getSaveListings(@Query("userId") long userId,@Query("agentId") long agentId,@Query("teamId") long teamId,
                                                 @Query("page") int pageNo,@Query("pageSize")int pageSize);

    /**
     * Although named set, this is a GET, and the flag is sent as "status" together with
     * "listingId".
     */
    @GET("api-app/listing-collect")
    Single<ApiResult> setListingCollect(@Query("userId") long userId,@Query("agentId") long agentId,@Query("teamId") long teamId,
                                    @Query("status") int status,@Query("listingId")long listingId);

    /**
     * Retrofit writes isSeller as true or false in the query, and leadId is sent beside the user,
     * agent and team ids.
     */
    @GET("api-app/lead-alert/listings")
    Single<ApiResult<ListingResult>> getLeadAlertListings(@Query("userId") long userId,@Query("agentId") long agentId,@Query("teamId") long teamId,
                                                      @Query("leadId")long leadId,@Query("isSeller")boolean isSeller,
                                                      @Query("page")int pageNo,@Query("pageSize")int pageSize);

    /**
     * The ids are passed as a single string.
     */
    @POST("api-app/delete-save-search")
    @FormUrlEncoded
    Single<ApiResult> deleteSaveSearches(@Field("userId") long userId, @Field("saveSearchIds")String saveSearchIds);

    /**
     * Unlike deleteSaveSearches, a form POST that sends only userId, this read also passes agentId
     * and teamId.
     */
    @GET("api-app/save-search")
    Single<ApiResult<SearchInfosResult>> getSaveSearches(@Query("userId") long userId, @Query("agentId") long agentId, @Query("teamId") long teamId,
                                                 @Query("page") int pageNo, @Query("pageSize") int pageSize);
}
