/*
 * Builds a NimPlugin whose dependency fields are all still null.
 */
package com.meltavex.android.chimesite.plugin;

public final class NimPluginFactory {
  /**
   * Its members are set afterwards by NimPluginMembersInjector.
   */
  public static NimPlugin newEmptyInstance() {
    return new NimPlugin();
  }
}
