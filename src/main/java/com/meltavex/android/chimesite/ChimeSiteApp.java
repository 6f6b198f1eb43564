/*
 * Bootstraps the process. A static block installs default pull-to-refresh header and footer
 * factories and enables vector resources. onCreate then builds the Dagger component from an
 * AppModule, injects the app's own fields, registers plugins into a PluginRegistry, initializes
 * them, and starts watching process foreground and background transitions. The static instance,
 * the component and the registry are all assigned in onCreate, so getInstance, getAppComponent and
 * getPluginRegistry return null if called earlier. Activities and support fragments get their
 * injectors from activityInjector and supportFragmentInjector, which hand out the
 * DispatchingAndroidInjector fields filled during injection.
 */
package com.meltavex.android.chimesite;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.meltavex.android.chimesite.di.AppComponent;
import com.meltavex.android.chimesite.di.AppModule;
import com.meltavex.android.chimesite.di.DaggerAppComponent;
import com.meltavex.android.chimesite.plugin.AppPlugin;
import com.meltavex.android.chimesite.plugin.FileLogPlugin;
import com.meltavex.android.chimesite.plugin.FrescoPlugin;
import com.meltavex.android.chimesite.plugin.LogcatPlugin;
import com.meltavex.android.chimesite.plugin.NimPlugin;
import com.meltavex.android.chimesite.plugin.PluginRegistry;
import com.meltavex.android.chimesite.plugin.RxErrorPlugin;
import com.meltavex.android.chimesite.plugin.StateListener;
import com.meltavex.android.chimesite.widget.RenRenLoadMoreFooter;
import com.meltavex.android.chimesite.widget.RenRenRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.support.HasSupportFragmentInjector;

public class ChimeSiteApp extends Application implements HasActivityInjector, HasSupportFragmentInjector {
  /**
   * Assigned once in onCreate and null until then.
   */
  private static ChimeSiteApp instance;
  /**
   * Created in onCreate, which runs on the main thread, so this Handler is bound to the main
   * looper.
   */
  private static Handler mainHandler;
  private boolean inBackground;

  static {
    // Runs once when the class loads, before onCreate and before any inflation, so vector
    // drawables referenced inside other drawable resources such as selectors can load on older
    // platform versions.
    androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    // These creators are registered globally on SmartRefreshLayout, so every such layout that sets
    // no header or footer of its own gets one from these methods. The static block guarantees this
    // happens before the first layout exists.
    SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, refreshLayout) -> createRefreshHeader(context, refreshLayout));
    SmartRefreshLayout.setDefaultRefreshFooterCreator((context, refreshLayout) -> createLoadMoreFooter(context, refreshLayout));
  }


  private static RefreshHeader createRefreshHeader(Context context, RefreshLayout refreshLayout) {
    // Changes the layout being built: its primary colors become colorPrimary with white as the
    // accent, and this happens before the header is returned.
    refreshLayout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);
    return new RenRenRefreshHeader(context);
  }

  private static RefreshFooter createLoadMoreFooter(Context context, RefreshLayout refreshLayout) {
    // Footer icons are 20 dp. The setter's result is returned directly as the footer.
    return new RenRenLoadMoreFooter(context)
        .setIconSizeDp(20f);
  }

  /**
   * Package-private rather than private so that ChimeSiteAppInjector, in the same package, can
   * assign it during appComponent.inject.
   */
  DispatchingAndroidInjector<Activity> activityInjector;

  DispatchingAndroidInjector<BroadcastReceiver> broadcastReceiverInjector;

  DispatchingAndroidInjector<Fragment> fragmentInjector;

  DispatchingAndroidInjector<Service> serviceInjector;

  DispatchingAndroidInjector<ContentProvider> contentProviderInjector;

  StateListener stateListener;

  NimPlugin nimPlugin;

  AppPlugin appPlugin;

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Must follow super.attachBaseContext because MultiDex needs the base context to find
    // secondary dex files. It runs before onCreate, so classes in those files can already be
    // loaded there.
    androidx.multidex.MultiDex.install(this);
  }

  private AppComponent appComponent;

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    mainHandler = new Handler();

    // create(this) on the builder is typed as a plain AndroidInjector, hence the cast. The
    // AppModule receives this app and the flag from isDebugBuild.
    this.appComponent =
        (AppComponent) DaggerAppComponent.builder()
            .appModule(new AppModule(this, isDebugBuild()))
            .create(this);
    // Must run before registerPlugins: appPlugin, stateListener and nimPlugin are injected
    // fields and would otherwise be registered as null.
    appComponent.inject(this);
    // Plugins are added to a fresh registry. initialize runs only after all of them are in, and
    // gets the same debug flag that was given to AppModule.
    pluginRegistry = new PluginRegistry();
    registerPlugins(pluginRegistry);
    pluginRegistry.initialize(this, isDebugBuild());
    initLifecycleObserver();
  }

  private void initLifecycleObserver() {
    // ProcessLifecycleOwner reports on the whole process: ON_RESUME when the first activity
    // resumes, and ON_STOP shortly after the last one stops. Switching quickly between activities
    // therefore does not flip inBackground.
    ProcessLifecycleOwner.get()
        .getLifecycle()
        .addObserver(new LifecycleObserver() {
          @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
          void onForeground() {
            inBackground = false;
            onAppForeground();
          }

          @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
          void onBackground() {
            inBackground = true;
            onAppBackground();
          }
        });
  }

  private void onAppForeground() {
  }

  private void onAppBackground() {
  }

  private PluginRegistry pluginRegistry;

  /**
   * Registers seven plugins in a fixed order. appPlugin, stateListener and nimPlugin come from
   * injection, and the other four are created here.
   */
  private void registerPlugins(final PluginRegistry pluginRegistry) {
    pluginRegistry.register(new LogcatPlugin());
    pluginRegistry.register(appPlugin);
    pluginRegistry.register(new RxErrorPlugin());
    pluginRegistry.register(new FrescoPlugin());
    pluginRegistry.register(new FileLogPlugin());
    pluginRegistry.register(stateListener);
    pluginRegistry.register(nimPlugin);
  }

  public PluginRegistry getPluginRegistry() {
    return pluginRegistry;
  }

  public static ChimeSiteApp getInstance() {
    return instance;
  }

  /**
   * Returns the same object as getInstance, typed as Context. It is null before onCreate.
   */
  public static Context getAppContext() {
    return instance;
  }

  public AppComponent getAppComponent() {
    return appComponent;
  }

  /**
   * Returns the dispatching injector set by ChimeSiteAppInjector. It is null if called before
   * appComponent.inject runs in onCreate.
   */
  @Override
  public AndroidInjector<Activity> activityInjector() {
    return activityInjector;
  }

  @Override
  public AndroidInjector<Fragment> supportFragmentInjector() {
    return fragmentInjector;
  }

  /**
   * Always false, so both AppModule and the plugin registry's initialize see a non-debug build.
   */
  public boolean isDebugBuild() {
    return false;
  }
}
