/*
 * Static setters that write MainActivity's three package-private dependency fields, one field per
 * method; they must be called before MainActivity.onInit, which reads all three.
 */
package com.meltavex.android.chimesite.ui.main;

import com.meltavex.android.chimesite.core.nim.NimChatRepository;
import com.meltavex.android.chimesite.core.site.SiteRepository;
import com.meltavex.android.chimesite.core.update.UpdateChecker;

public final class MainActivityInjector {

  public static void injectSiteRepository(MainActivity instance,
      SiteRepository siteRepository) {
    instance.siteRepository = siteRepository;
  }

  public static void injectVersionRepository(MainActivity instance,
      UpdateChecker versionRepository) {
    instance.versionRepository = versionRepository;
  }

  public static void injectNimManager(MainActivity instance, NimChatRepository nimManager) {
    instance.nimManager = nimManager;
  }
}
