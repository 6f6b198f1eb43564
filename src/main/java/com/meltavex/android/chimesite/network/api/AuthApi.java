package com.meltavex.android.chimesite.network.api;

import com.meltavex.android.chimesite.network.ApiResult;
import com.meltavex.android.chimesite.network.entity.LoginInfo;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Both reset-mail calls share one path, and the team variant adds "teamId". login and
 * thirdPartyLogin both return a LoginInfo envelope.
 */
public interface AuthApi {

  /**
   * 发送密码重置邮件
   *
   * @param account 邮箱
   * @return 是否成功
   */
  @POST("api-app/send-pwd-reset-mail")
  @FormUrlEncoded
  Single<ApiResult> sendPasswordResetMail(
      @Field("account") String account
  );

  /**
   * 发送密码重置邮件
   *
   * @param account 邮箱
   * @param teamId 队伍id
   * @return 是否成功
   */
  @POST("api-app/send-pwd-reset-mail")
  @FormUrlEncoded
  Single<ApiResult> sendPasswordResetMailForTeam(
          @Field("account") String account,
          @Field("teamId") long teamId
  );


  /**
   * Login API
   *
   * @param account 邮箱
   * @param password 密码
   * @return 登陆信息
   */
  @POST("api-app/login")
  @FormUrlEncoded
  Single<ApiResult<LoginInfo>> login(
      @Field("account") String account,
      @Field("password") String password
  );

  /**
   * 第三方登陆
   *
   * @param uid 第三方返回的 uid
   * @param from 第三方来源
   * @param email email
   * @param token 第三方返回的 token
   * @return 登陆信息
   */
  @POST("api-app/third-party-login")
  @FormUrlEncoded
  Single<ApiResult<LoginInfo>> thirdPartyLogin(
      @Field("uid") String uid,
      @Field("from") String from,
      @Field("email") String email,
      @Field("token") String token
  );
}
