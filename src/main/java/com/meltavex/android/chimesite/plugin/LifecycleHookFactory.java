package com.meltavex.android.chimesite.plugin;

public final class LifecycleHookFactory {
  /**
   * Its members are set afterwards by LifecycleHookMembersInjector.
   */
  public static LifecycleHook newEmptyInstance() {
    return new LifecycleHook();
  }
}
