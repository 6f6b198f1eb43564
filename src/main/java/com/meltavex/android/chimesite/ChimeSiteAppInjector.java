/*
 * Writes dependencies directly into ChimeSiteApp's package-private fields, with one static setter
 * per field. For that reason it must stay in the same package as ChimeSiteApp. Every setter
 * assigns without a null check, and calling it again replaces the earlier value.
 */
package com.meltavex.android.chimesite;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;

import androidx.fragment.app.Fragment;

import com.meltavex.android.chimesite.plugin.AppPlugin;
import com.meltavex.android.chimesite.plugin.NimPlugin;
import com.meltavex.android.chimesite.plugin.StateListener;

import dagger.android.DispatchingAndroidInjector;

/**
 * Assigns the injected members of {@link ChimeSiteApp}.
 */
public final class ChimeSiteAppInjector {

  /**
   * This is the value activityInjector() hands out, so it must be set before any activity asks for
   * injection.
   */
  public static void injectActivityInjector(ChimeSiteApp instance, DispatchingAndroidInjector<Activity> activityInjector) {
    instance.activityInjector = activityInjector;
  }

  public static void injectBroadcastReceiverInjector(ChimeSiteApp instance, DispatchingAndroidInjector<BroadcastReceiver> broadcastReceiverInjector) {
    instance.broadcastReceiverInjector = broadcastReceiverInjector;
  }

  public static void injectFragmentInjector(ChimeSiteApp instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }

  public static void injectServiceInjector(ChimeSiteApp instance, DispatchingAndroidInjector<Service> serviceInjector) {
    instance.serviceInjector = serviceInjector;
  }

  public static void injectContentProviderInjector(ChimeSiteApp instance, DispatchingAndroidInjector<ContentProvider> contentProviderInjector) {
    instance.contentProviderInjector = contentProviderInjector;
  }

  /**
   * stateListener, nimPlugin and appPlugin are read by registerPlugins. These three setters must
   * therefore run before onCreate registers plugins.
   */
  public static void injectStateListener(ChimeSiteApp instance, StateListener stateListener) {
    instance.stateListener = stateListener;
  }

  public static void injectNimPlugin(ChimeSiteApp instance, NimPlugin nimPlugin) {
    instance.nimPlugin = nimPlugin;
  }

  public static void injectAppPlugin(ChimeSiteApp instance, AppPlugin appPlugin) {
    instance.appPlugin = appPlugin;
  }
}
