package com.meltavex.android.chimesite.ui.about;

public final class AboutActivityInjector {
  public static void setProdBuild(AboutActivity instance, Boolean prodBuild) {
    instance.prodBuild = prodBuild;
  }
}
