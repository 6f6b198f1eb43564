package com.meltavex.android.chimesite.core.nim;

import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import com.meltavex.android.chimesite.core.Resettable;

import io.reactivex.aa;
import io.reactivex.s;

import java.util.List;

/**
 * Implementations must also meet the Resettable contract.
 */
public interface NimChatRepository extends Resettable {

  s<NimUserInfo> observeUserInfo(String account);

  /**
   * Returns the user info directly rather than wrapped, unlike fetchUserInfo2.
   */
  NimUserInfo getUserInfo2(String account);

  aa<NimUserInfo> fetchUserInfo2(String account);

  s<List<RecentContact>> observeRecentContacts();

  aa<List<RecentContact>> fetchRecentContacts();

  s<Integer> observeUnreadCount();

  void clearCache();

}
