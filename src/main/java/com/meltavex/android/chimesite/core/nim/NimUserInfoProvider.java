/*
 * Hands the NIM client's UserInfoProvider lookups to NimChatRepository.getUserInfo. repository
 * stays null until the members injector runs, so a lookup before that throws NullPointerException.
 */
package com.meltavex.android.chimesite.core.nim;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * Names the sender in the IM client's notifications, from the session manager's user info.
 */
public class NimUserInfoProvider implements UserInfoProvider {
  /**
   * Set by NimUserInfoProviderMembersInjector.
   */
  NimChatRepository repository;

  NimUserInfoProvider() {}

  @Override
  public NimUserInfo getUserInfo(String account) {
    return repository.getUserInfo(account);
  }
}
