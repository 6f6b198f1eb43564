/*
 * Declares the chat data source: user info and recent contacts, each offered as a live Observable
 * stream or a one-shot Single fetch, plus an unread-count stream and cache clearing, and it is
 * also Resettable.
 */
package com.meltavex.android.chimesite.core.nim;

import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import com.meltavex.android.chimesite.core.Resettable;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface NimChatRepository extends Resettable {

  Observable<NimUserInfo> observeUserInfo(String account);

  /**
   * Returns the user info directly rather than wrapped, unlike fetchUserInfo.
   */
  NimUserInfo getUserInfo(String account);

  Single<NimUserInfo> fetchUserInfo(String account);

  Observable<List<RecentContact>> observeRecentContacts();

  Single<List<RecentContact>> fetchRecentContacts();

  Observable<Integer> observeUnreadCount();

  void clearCache();

}
