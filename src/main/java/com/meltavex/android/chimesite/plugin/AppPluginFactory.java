/*
 * Builds an AppPlugin whose two repository fields are still null.
 */
package com.meltavex.android.chimesite.plugin;

public final class AppPluginFactory {
  /**
   * Its members are set afterwards by AppPluginMembersInjector.
   */
  public static AppPlugin newEmptyInstance() {
    return new AppPlugin();
  }
}
