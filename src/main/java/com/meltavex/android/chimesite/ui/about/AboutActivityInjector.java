/*
 * Writes the activity's package-private debugBuild flag from outside the activity.
 */
package com.meltavex.android.chimesite.ui.about;

public final class AboutActivityInjector {
  public static void setDebugBuild(AboutActivity instance, Boolean debugBuild) {
    instance.debugBuild = debugBuild;
  }
}
