/*
 * Builds a StateListener whose client is still null.
 */
package com.meltavex.android.chimesite.plugin;

public final class StateListenerFactory {
  /**
   * Its client is set afterwards by StateListenerMembersInjector.
   */
  public static StateListener newEmptyInstance() {
    return new StateListener();
  }
}
