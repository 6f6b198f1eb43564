/*
 * Holds NIM chat state in Rx subjects: cached user infos with a stream of updates, the latest
 * recent-contact list and the total unread count. The constructor registers the client observers,
 * and both their callbacks and the fetch callbacks feed the subjects through onUsersUpdated and
 * publishContacts. Each observe method uses defer to fetch or re-read state once per subscription
 * before it hands out its subject.
 */
package com.meltavex.android.chimesite.core.nim;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.meltavex.android.chimesite.core.agent2.AgentRepository;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's NIM chat repository: user info by account, the recent contacts as RecentContactSnapshot
 * snapshots, and the total unread count, each fed by the client's observers.
 */
public class NimSessionManager implements NimChatRepository {
  /**
   * Keyed by account and holding only non-null infos, which come from the client's local lookup,
   * from fetches and from update notifications.
   */
  private final Map<String, NimUserInfo> userCache = new ConcurrentHashMap<>();
  /**
   * Has no current value, so an observeUserInfo subscriber sees only the updates that arrive after
   * it subscribed.
   */
  private final PublishSubject<NimUserInfo> userUpdates = PublishSubject.create();
  private final BehaviorSubject<List<RecentContact>> recentContacts = BehaviorSubject.create();
  private final BehaviorSubject<Integer> unreadCount = BehaviorSubject.createDefault(0);

  private final Observer<List<RecentContact>> recentContactObserver = this::publishContacts;

  private final Observer<List<NimUserInfo>> userInfoObserver = this::onUsersUpdated;

  /**
   * The true arguments register both observers with the client as soon as the manager is built.
   */
  NimSessionManager(AgentRepository userSession) {
    NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, true);
    NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(userInfoObserver, true);
  }

  /**
   * The known info first (or, when none is known, the fetched one), then every update.
   */
  @Override
  public Observable<NimUserInfo> observeUserInfo(String account) {
    return Observable.defer(() -> {
      NimUserInfo known = getUserInfo(account);
      Observable<NimUserInfo> first = known != null ? Observable.just(known)
          : fetchUserInfo(account).toObservable().onErrorResumeNext(Observable.empty());
      // The update stream is subscribed before first, so no update is lost while the known or
      // fetched info is being emitted. A failed fetch yields only updates, and nothing here
      // completes userUpdates, so the stream stays open until it is disposed.
      return Observable.merge(userUpdates.filter(info -> account.equals(info.getAccount())), first);
    });
  }

  @Override
  public NimUserInfo getUserInfo(String account) {
    // A null from the client is not cached, so the next call asks the client again.
    NimUserInfo info = userCache.get(account);
    if (info == null) {
      info = NIMClient.getService(UserService.class).getUserInfo(account);
      if (info != null) {
        userCache.put(account, info);
      }
    }
    return info;
  }

  @Override
  public Single<NimUserInfo> fetchUserInfo(String account) {
    return Single.create(emitter -> NIMClient.getService(UserService.class)
        .fetchUserInfo(Collections.singletonList(account))
        .setCallback(new RequestCallbackWrapper<List<NimUserInfo>>() {
          @Override
          public void onResult(int code, List<NimUserInfo> result, Throwable exception) {
            if (emitter.isDisposed()) {
              return;
            }
            // A 200 that returns no user becomes code 404: onResult(200, empty list, null) fails
            // with a NIMException whose getCode() is 404, and other codes are kept.
            if (code == 200 && result != null && !result.isEmpty()) {
              userCache.put(account, result.get(0));
              emitter.onSuccess(result.get(0));
            } else {
              emitter.onError(new NIMException(code == 200 ? 404 : code,
                  "UserService fetchUserInfo", exception));
            }
          }
        }));
  }

  /**
   * The current list (fetched on first use), then each change; equal snapshots are not repeated.
   */
  @Override
  public Observable<List<RecentContact>> observeRecentContacts() {
    return Observable.defer(() -> {
      // A fetch starts only when no list has been published yet; its result reaches subscribers
      // through the subject, and its error is dropped.
      if (!recentContacts.hasValue()) {
        fetchRecentContacts().subscribe(list -> {}, error -> {});
      }
      return recentContacts;
    }).distinctUntilChanged();
  }

  /**
   * Queries the client and pushes the result into observeRecentContacts.
   */
  @Override
  public Single<List<RecentContact>> fetchRecentContacts() {
    return Single.create(emitter -> NIMClient.getService(MsgService.class).queryRecentContacts()
        .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
          @Override
          public void onResult(int code, List<RecentContact> result, Throwable exception) {
            if (code == 200) {
              // The list is published even if the caller has already disposed, so the subject
              // still gets it; a 200 with a null list publishes an empty one.
              List<RecentContact> snapshot = publishContacts(result);
              if (!emitter.isDisposed()) {
                emitter.onSuccess(snapshot);
              }
            } else if (!emitter.isDisposed()) {
              emitter.onError(new NIMException(code, "MsgService queryRecentContacts", exception));
            }
          }
        }));
  }

  @Override
  public Observable<Integer> observeUnreadCount() {
    return Observable.defer(() -> {
      // Each subscription reads the client's total first, so its first value is current rather
      // than the default 0 or an older count.
      publishUnreadCount();
      return unreadCount;
    }).distinctUntilChanged();
  }

  @Override
  public void clearCache() {
    userCache.clear();
  }

  @Override
  public Completable reset() {
    // Runs only when subscribed; publishing the empty list also republishes the unread count.
    return Completable.fromAction(() -> {
      clearCache();
      publishContacts(Collections.emptyList());
    });
  }

  /**
   * Synchronized so the observer and the fetch callbacks never call onNext on the subjects at the
   * same time. The fresh list of copies is what lets distinctUntilChanged compare old and new
   * lists by value.
   */
  private synchronized List<RecentContact> publishContacts(List<RecentContact> contacts) {
    List<RecentContact> snapshot = new ArrayList<>();
    if (contacts != null) {
      for (RecentContact contact : contacts) {
        snapshot.add(RecentContactSnapshot.copy(contact));
      }
    }
    recentContacts.onNext(snapshot);
    publishUnreadCount();
    return snapshot;
  }

  private synchronized void publishUnreadCount() {
    unreadCount.onNext(NIMClient.getService(MsgService.class).getTotalUnreadCount());
  }

  /**
   * The cache is updated before each emission, so a subscriber that calls getUserInfo on an update
   * already sees that user.
   */
  private void onUsersUpdated(List<NimUserInfo> users) {
    for (NimUserInfo user : users) {
      userCache.put(user.getAccount(), user);
      userUpdates.onNext(user);
    }
  }
}
