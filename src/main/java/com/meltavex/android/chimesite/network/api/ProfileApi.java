package com.meltavex.android.chimesite.network.api;

import com.meltavex.android.chimesite.network.ApiResult;
import com.meltavex.android.chimesite.network.entity.AgentResult;
import com.meltavex.android.chimesite.network.entity.SiteInfo;
import com.meltavex.android.chimesite.network.entity.UserInfo;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Some field names differ from the parameter names: email goes as "account" in updatePassword, and
 * phone goes as "phoneNumber" in updateUser.
 */
public interface ProfileApi {

    /**
     * 获取 Profile 信息
     *
     * @param userId 用户Id
     * @return 用户信息
     */
    @GET("api-app/profile/get-user")
    Single<ApiResult<UserInfo>> getUser(@Query("userId") long userId);



    /**
     * 获取 listing 信息
     *
     * @param userId 用户Id
     * @param agentId agentId
     * @param teamId teamId
     * @return 站点信息
     */
    @GET("api-app/listing")
    Single<ApiResult<SiteInfo>> getListing(
            @Query("userId") long userId,
            @Query("agentId") long agentId,
            @Query("teamId") long teamId
    );

    /**
     * 修改密码
     *
     * @param userId 用户Id
     * @param email 邮箱地址
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @return 是否成功
     */
    @POST("api-app/update-pwd")
    @FormUrlEncoded
    Single<ApiResult> updatePassword(@Field("userId") long userId,
                              @Field("account") String email,
                              @Field("oldPassword") String oldPassword,
                              @Field("newPassword") String newPassword
    );

    /**
     * 修改用户信息
     *
     * @param userId 用户Id
     * @param firstName name
     * @param lastName lastName
     * @param email email
     * @param phone 号码
     * @return 是否成功
     */
    @POST("api-app/profile/update-user")
    @FormUrlEncoded
    Single<ApiResult> updateUser(
            @Field("userId") long userId,
            @Field("firstName") String firstName,
            @Field("lastName") String lastName,
            @Field("email") String email,
            @Field("phoneNumber") String phone
    );
    /**
     * agentId fills the path, so 42 gives "api-app/agent/42".
     */
    @GET("api-app/agent/{agentId}")
    Single<ApiResult<AgentResult>> getAgent(@Path("agentId") long agentId);
}
