/*
 * Contract for asking the server whether a newer app version exists, with integer codes for no
 * update, a forced update and a normal update.
 */
package com.meltavex.android.chimesite.core.update;

import com.meltavex.android.chimesite.core.Resettable;
import com.meltavex.android.chimesite.network.entity.VersionInfo;

import io.reactivex.Observable;

public interface UpdateChecker extends Resettable {

  int NO_UPDATE = 0;
  int FORCE_UPDATE = 1;
  int NORMAL_UPDATE = 2;

  Observable<VersionInfo> checkUpdate();
}
