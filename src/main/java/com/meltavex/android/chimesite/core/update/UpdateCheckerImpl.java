/*
 * Asks the backend API for update information about the installed version name and unwraps the
 * response into a VersionInfo stream; its fields are set by UpdateCheckerInjector, not the
 * constructor.
 */
package com.meltavex.android.chimesite.core.update;

import android.content.Context;

import com.meltavex.android.chimesite.network.api.CAppApi;
import com.meltavex.android.chimesite.network.UnwrapTransformer;
import com.meltavex.android.chimesite.network.entity.VersionInfo;
import com.meltavex.android.chimesite.utils.AppUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;

public class UpdateCheckerImpl implements UpdateChecker {

  /**
   * Package-private so UpdateCheckerInjector can assign it; null until injected.
   */
  CAppApi apiClient;

  Context context;

  UpdateCheckerImpl() {
  }

  @Override
  public Observable<VersionInfo> checkUpdate() {
    return apiClient.checkAppUpdate(481562L, AppUtils.getVersionName(context))
        .compose(new UnwrapTransformer<>())
        .toObservable();
  }

  @Override
  public Completable reset() {
    return Completable.complete();
  }
}
