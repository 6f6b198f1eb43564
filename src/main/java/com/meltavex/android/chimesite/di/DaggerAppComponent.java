/*
 * Builds the app's object graph from explicit provider fields and injects the application, its
 * activities and its fragments. builder() returns AppComponentBuilderImpl. Its build() needs an
 * AppModule and the seeded app, and it constructs the component, whose constructor runs initialize
 * to assign every shared provider in dependency order. Most providers are wrapped in DoubleCheck,
 * so each object is built on its first get() and the same one is returned after that.
 * inject(ChimeSiteApp) hands the app five DispatchingAndroidInjectors backed by one class-keyed
 * map of 26 per-screen builder providers. Injecting a screen seeds and builds its subcomponent,
 * whose inject method fills each member from the shared providers and creates per-screen objects
 * such as list adapters fresh.
 */
package com.meltavex.android.chimesite.di;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.google.common.collect.ImmutableMap;
import com.meltavex.android.chimesite.ChimeSiteApp;
import com.meltavex.android.chimesite.ChimeSiteAppInjector;
import com.meltavex.android.chimesite.base.BaseActivityInjector;
import com.meltavex.android.chimesite.core.agent.AgentRepositoryFactory;
import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.core.agent2.AgentRepositoryImpl;
import com.meltavex.android.chimesite.core.agent2.AgentRepositoryImpl_Factory;
import com.meltavex.android.chimesite.core.auth.AuthRepositoryFactory;
import com.meltavex.android.chimesite.core.auth.AuthRepositoryImpl;
import com.meltavex.android.chimesite.core.nim.NimCredentialStore;
import com.meltavex.android.chimesite.core.nim.NimCredentialStoreFactory;
import com.meltavex.android.chimesite.core.nim.NimSessionManager;
import com.meltavex.android.chimesite.core.nim.NimSessionManagerFactory;
import com.meltavex.android.chimesite.core.nim.NimUserInfoProvider;
import com.meltavex.android.chimesite.core.nim.NimUserInfoProviderFactory;
import com.meltavex.android.chimesite.core.nim.NimUserInfoProviderMembersInjector;
import com.meltavex.android.chimesite.core.notification.NotificationSettingsImpl;
import com.meltavex.android.chimesite.core.notification.NotificationSettingsImpl_Factory;
import com.meltavex.android.chimesite.core.saved.SavedRepositoryFactory;
import com.meltavex.android.chimesite.core.saved.SavedRepositoryImpl;
import com.meltavex.android.chimesite.core.site.SiteRepositoryImpl;
import com.meltavex.android.chimesite.core.site.SiteRepositoryImpl_Factory;
import com.meltavex.android.chimesite.core.tracking.TrackingRepositoryImpl;
import com.meltavex.android.chimesite.core.tracking.TrackingRepositoryImpl_Factory;
import com.meltavex.android.chimesite.core.update.UpdateCheckerImpl;
import com.meltavex.android.chimesite.core.update.UpdateCheckerImpl_Factory;
import com.meltavex.android.chimesite.plugin.AppPlugin;
import com.meltavex.android.chimesite.plugin.AppPluginFactory;
import com.meltavex.android.chimesite.plugin.AppPluginMembersInjector;
import com.meltavex.android.chimesite.plugin.NimPlugin;
import com.meltavex.android.chimesite.plugin.NimPluginFactory;
import com.meltavex.android.chimesite.plugin.NimPluginMembersInjector;
import com.meltavex.android.chimesite.plugin.StateListener;
import com.meltavex.android.chimesite.plugin.StateListenerFactory;
import com.meltavex.android.chimesite.plugin.StateListenerMembersInjector;
import com.meltavex.android.chimesite.network.SessionStore;
import com.meltavex.android.chimesite.network.api.AuthApi;
import com.meltavex.android.chimesite.network.api.CAppApi;
import com.meltavex.android.chimesite.network.api.ListingApi;
import com.meltavex.android.chimesite.network.api.ProfileApi;
import com.meltavex.android.chimesite.network.entity.ListingInfo;
import com.meltavex.android.chimesite.network.interceptor.AuthInterceptor_Factory;
import com.meltavex.android.chimesite.ui.ListingDetailPageJsBridge;
import com.meltavex.android.chimesite.ui.ListingDetailPageJsBridgeFactory;
import com.meltavex.android.chimesite.ui.ListingDetailPageJsBridgeInjector;
import com.meltavex.android.chimesite.ui.about.AboutActivity;
import com.meltavex.android.chimesite.ui.about.AboutActivityInjector;
import com.meltavex.android.chimesite.ui.account.BrandingActivity;
import com.meltavex.android.chimesite.ui.account.ChangePwdActivity;
import com.meltavex.android.chimesite.ui.account.ChangePwdActivityInjector;
import com.meltavex.android.chimesite.ui.account.ForgotPwdActivity;
import com.meltavex.android.chimesite.ui.account.ForgotPwdActivityInjector;
import com.meltavex.android.chimesite.ui.account.LoginActivity;
import com.meltavex.android.chimesite.ui.account.LoginActivityInjector;
import com.meltavex.android.chimesite.ui.account.SelectAgentActivity;
import com.meltavex.android.chimesite.ui.account.SelectAgentActivityInjector;
import com.meltavex.android.chimesite.ui.chat.NimNotificationTransfActivity;
import com.meltavex.android.chimesite.ui.chat.NotificationActivityInjector;
import com.meltavex.android.chimesite.ui.chat.P2PMessageActivity;
import com.meltavex.android.chimesite.ui.chat.P2PMessageInjector;
import com.meltavex.android.chimesite.ui.chat.RecentContactsAdapter;
import com.meltavex.android.chimesite.ui.chat.RecentContactsAdapter_Factory;
import com.meltavex.android.chimesite.ui.chat.RecentContactsAdapter_MembersInjector;
import com.meltavex.android.chimesite.ui.chat.RecentContactsFragment;
import com.meltavex.android.chimesite.ui.chat.RecentContactsFragment_MembersInjector;
import com.meltavex.android.chimesite.ui.detail.ListingDetailActivity;
import com.meltavex.android.chimesite.ui.detail.ListingDetailInjector;
import com.meltavex.android.chimesite.ui.feeds.BuyerLeadFragment;
import com.meltavex.android.chimesite.ui.feeds.BuyerLeadFragmentInjector;
import com.meltavex.android.chimesite.ui.feeds.FeedsFragment;
import com.meltavex.android.chimesite.ui.feeds.FeedsFragmentInjector;
import com.meltavex.android.chimesite.ui.feeds.SellerLeadFragment;
import com.meltavex.android.chimesite.ui.feeds.SellerLeadFragmentInjector;
import com.meltavex.android.chimesite.ui.feeds.adapter.ListingAdapter;
import com.meltavex.android.chimesite.ui.feeds.adapter.ListingAdapterFactory;
import com.meltavex.android.chimesite.ui.feeds.adapter.ListingAdapterInjector;
import com.meltavex.android.chimesite.ui.listing.FavoriteListingsInjector;
import com.meltavex.android.chimesite.ui.listing.MyFavoriteListingsActivity;
import com.meltavex.android.chimesite.ui.listing.SavedListings2dSearchesActivity;
import com.meltavex.android.chimesite.ui.listing.SavedListingsFragment;
import com.meltavex.android.chimesite.ui.listing.SavedListingsFragmentInjector;
import com.meltavex.android.chimesite.ui.listing.SavedSearchesFragment;
import com.meltavex.android.chimesite.ui.listing.SavedSearchesFragmentInjector;
import com.meltavex.android.chimesite.ui.listing.SearchDetailsActivity;
import com.meltavex.android.chimesite.ui.listing.SearchDetailsActivityInjector;
import com.meltavex.android.chimesite.ui.main.MainActivity;
import com.meltavex.android.chimesite.ui.main.MainActivityInjector;
import com.meltavex.android.chimesite.ui.mine.EditProfileActivity;
import com.meltavex.android.chimesite.ui.mine.EditProfileInjector;
import com.meltavex.android.chimesite.ui.mine.MineFragment;
import com.meltavex.android.chimesite.ui.mine.MineFragmentInjector;
import com.meltavex.android.chimesite.ui.mine.SettingActivity;
import com.meltavex.android.chimesite.ui.mine.SettingActivityInjector;
import com.meltavex.android.chimesite.ui.search.SearchFragment;
import com.meltavex.android.chimesite.ui.search.SearchFragmentInjector;
import com.meltavex.android.chimesite.ui.splash.SplashActivity;
import com.meltavex.android.chimesite.ui.splash.SplashActivityInjector;
import com.meltavex.android.chimesite.utils.PrefsStore;
import com.meltavex.android.chimesite.widget.PicturePreviewActivity;
import com.meltavex.android.chimesite.widget.crosswalk.XWalkViewActivity;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Queue;

import javax.inject.Provider;

/**
 * Holds one Provider field per shared dependency and one per screen subcomponent builder. The
 * fields are not final because initialize assigns them after the constructor stores appModule. The
 * constructor is private and the class is final, so the only way to get an instance is
 * builder().build(), which runs initialize before returning; no field is read before that.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Each of the 26 builder-provider fields from here down is an anonymous Provider whose get()
   * returns a new builder on every call, without caching, so two injections of the same screen
   * never share a builder or a seeded instance.
   * getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf files each one under its screen class.
   */
  private Provider<BrandingActivityModule.BrandingActivitySubcomponent.Builder>
      brandingActivitySubcomponentBuilderProvider;

  private Provider<SplashActivityModule.SplashActivitySubcomponent.Builder>
      splashActivitySubcomponentBuilderProvider;

  private Provider<LoginActivityModule.LoginActivitySubcomponent.Builder>
      loginActivitySubcomponentBuilderProvider;

  private Provider<ForgotPwdActivityModule.ForgotPwdActivitySubcomponent.Builder>
      forgotPwdActivitySubcomponentBuilderProvider;

  private Provider<SettingActivityModule.SettingActivitySubcomponent.Builder>
      settingActivitySubcomponentBuilderProvider;

  private Provider<MainActivityModule.MainActivitySubcomponent.Builder>
      mainActivitySubcomponentBuilderProvider;

  private Provider<FeedsFragmentModule.FeedsFragmentSubcomponent.Builder>
      feedsFragmentSubcomponentBuilderProvider;

  private Provider<BuyerLeadFragmentModule.BuyerLeadFragmentSubcomponent.Builder>
      buyerLeadFragmentSubcomponentBuilderProvider;

  private Provider<SellerLeadFragmentModule.SellerLeadFragmentSubcomponent.Builder>
      sellerLeadFragmentSubcomponentBuilderProvider;

  private Provider<SearchFragmentModule.SearchFragmentSubcomponent.Builder>
      searchFragmentSubcomponentBuilderProvider;

  private Provider<RecentContactsFragmentModule.RecentContactsFragmentSubcomponent.Builder>
      recentContactsFragmentSubcomponentBuilderProvider;

  private Provider<MineFragmentModule.MineFragmentSubcomponent.Builder>
      mineFragmentSubcomponentBuilderProvider;

  /**
   * Its subcomponent is the only one that keeps the seeded activity after build(), because the JS
   * bridge it creates takes the activity as its context.
   */
  private Provider<ListingDetailActivityModule.ListingDetailActivitySubcomponent.Builder>
      listingDetailActivitySubcomponentBuilderProvider;

  private Provider<EditProfileActivityModule.EditProfileActivitySubcomponent.Builder>
      editProfileActivitySubcomponentBuilderProvider;

  private Provider<SelectAgentActivityModule.SelectAgentActivitySubcomponent.Builder>
      selectAgentActivitySubcomponentBuilderProvider;

  private Provider<ChangePwdActivityModule.ChangePwdActivitySubcomponent.Builder>
      changePwdActivitySubcomponentBuilderProvider;

  private Provider<P2PMessageActivityModule.P2PMessageActivitySubcomponent.Builder>
      p2PMessageActivitySubcomponentBuilderProvider;

  private Provider<PicturePreviewActivityModule.PicturePreviewActivitySubcomponent.Builder>
      picturePreviewActivitySubcomponentBuilderProvider;

  private Provider<NimNotificationTransfActivityModule.NimNotificationTransfActivitySubcomponent.Builder>
      nimNotificationTransfActivitySubcomponentBuilderProvider;

  private Provider<MyFavoriteListingsActivityModule.MyFavoriteListingsActivitySubcomponent.Builder>
      myFavoriteListingsActivitySubcomponentBuilderProvider;

  private Provider<SavedListings2dSearchesActivityModule.SavedListings2dSearchesActivitySubcomponent.Builder>
      savedListings2dSearchesActivitySubcomponentBuilderProvider;

  private Provider<SavedListingsFragmentModule.SavedListingsFragmentSubcomponent.Builder>
      savedListingsFragmentSubcomponentBuilderProvider;

  private Provider<SavedSearchesFragmentModule.SavedSearchesFragmentSubcomponent.Builder>
      savedSearchesFragmentSubcomponentBuilderProvider;

  private Provider<AboutActivityModule.AboutActivitySubcomponent.Builder>
      aboutActivitySubcomponentBuilderProvider;

  private Provider<XWalkViewActivityModule.XWalkViewActivitySubcomponent.Builder>
      xWalkViewActivitySubcomponentBuilderProvider;

  private Provider<SearchDetailsActivityModule.SearchDetailsActivitySubcomponent.Builder>
      searchDetailsActivitySubcomponentBuilderProvider;

  /**
   * Application Context from AppModule, cached once. The base HTTP client, the preferences store
   * and the update checker take it.
   */
  private Provider<Context> contextProvider;

  /**
   * Debug flag from AppModule, cached once. The base client factory and the preferences factory
   * read it, and AboutActivity receives the same value.
   */
  private Provider<Boolean> isDebugProvider;

  /**
   * Base HTTP client, built from the context and the debug flag. StateListener, the first Retrofit
   * chain and okHttpClientProvider2 all build on this one client, so a change to it reaches every
   * network path in the graph.
   */
  private Provider<okhttp3.OkHttpClient> okHttpClientProvider;

  /**
   * Preferences store shared by the session store, both agent repositories, the site, saved,
   * notification-settings, credential and auth objects, and several screens. getPrefs returns this
   * same cached instance.
   */
  private Provider<PrefsStore> sharedPrefsProvider;

  /**
   * Session store built from the preferences store. Only the auth interceptor factory and the auth
   * repository read it directly.
   */
  private Provider<SessionStore> sessionStoreProvider;

  /**
   * Single Gson instance handed to both Retrofit chains, the interceptor factory and the agent,
   * site and saved repositories. All of them therefore share one serializer configuration.
   */
  private Provider<com.google.gson.Gson> gsonProvider;

  private Provider<retrofit2.Retrofit> retrofitProvider;

  private Provider<CAppApi> cAppApiProvider;

  private AuthInterceptor_Factory authInterceptor;

  /**
   * Client for the site Retrofit chain. HttpClientFactory derives it from the base client provider
   * together with authInterceptor, and only retrofitProvider2 consumes it.
   */
  private Provider<okhttp3.OkHttpClient> okHttpClientProvider2;

  /**
   * Site Retrofit, built on okHttpClientProvider2. ProfileApi, AuthApi and ListingApi are all
   * created from it, so those three share the client that HttpClientFactory assembles with
   * authInterceptor.
   */
  private Provider<retrofit2.Retrofit> retrofitProvider2;

  private Provider<ProfileApi> profileApiProvider;

  /**
   * Holds the agent2 AgentRepositoryImpl. getAgentRepository returns it, and most screens take it as
   * their account repository.
   */
  private Provider<AgentRepositoryImpl> userSessionProvider;

  /**
   * NIM session manager, built from the agent2 repository. It is shared by the core.agent
   * repository, NimPlugin, every NimUserInfoProvider, MainActivity, the recent-contacts fragment
   * and its adapter, and P2PMessageActivity.
   */
  private Provider<NimSessionManager> nimServiceProvider;

  /**
   * The core.agent AgentRepositoryImpl, a different class from the agent2 one held in
   * userSessionProvider. It takes both userSessionProvider and nimServiceProvider, so its wiring
   * has to come after both.
   */
  private Provider<com.meltavex.android.chimesite.core.agent.AgentRepositoryImpl>
      accountManagerProvider;

  /**
   * Site repository built from both agent repositories, ProfileApi, prefs and Gson. MainActivity
   * uses it as its site repository, SearchFragment as its search repository, and the auth
   * repository receives it too.
   */
  private Provider<SiteRepositoryImpl> siteRepositoryProvider;

  private Provider<NimCredentialStore> nimCredentialStoreProvider;

  /**
   * AuthApi from the site Retrofit chain. ForgotPwdActivity and the auth repository both get this
   * same cached instance.
   */
  private Provider<AuthApi> authApiProvider;

  /**
   * ListingApi from the site Retrofit chain. Among the objects wired here, only the saved
   * repository receives it directly.
   */
  private Provider<ListingApi> listingApiProvider;

  /**
   * Saved repository. It serves as the lead service, listing API, listing repository or favorite
   * repository for the feeds, lead, favorite, saved and Mine screens, and as the listing
   * repository inside every ListingAdapter. The auth repository receives it as well.
   */
  private Provider<SavedRepositoryImpl> savedRepositoryProvider;

  private Provider<NotificationSettingsImpl> notificationSettingsProvider;

  private Provider<AuthRepositoryImpl> authRepositoryProvider;

  /**
   * Update checker built from CAppApi and the Context. MainActivity takes it as its version
   * repository.
   */
  private Provider<UpdateCheckerImpl> updateCheckerProvider;

  /**
   * Tracking repository built from both agent repositories and CAppApi. Every ListingAdapter
   * created in this class takes it.
   */
  private Provider<TrackingRepositoryImpl> trackingRepositoryProvider;

  /**
   * String queue from AppModule, cached once per component. SellerLeadFragment's message queue and
   * P2PMessageActivity's pending texts are therefore the same queue object.
   */
  private Provider<Queue<String>> pendingMessageQueueProvider;

  /**
   * ListingInfo queue from AppModule, cached once per component. The listing-detail JS bridge and
   * P2PMessageActivity therefore hold the same queue object, and items one side adds are visible
   * to the other.
   */
  private Provider<Queue<ListingInfo>> messageQueueProvider;

  /**
   * Kept after initialize because every screen injection that needs a navigator calls
   * UiFactory.provideUiChecked with this module again.
   */
  private AppModule appModule;

  /**
   * appModule is stored first for the subcomponents' later use. initialize itself reads the
   * modules from the builder, not from this field.
   */
  private DaggerAppComponent(AppComponentBuilderImpl builder) {
    this.appModule = builder.appModule;
    initialize(builder);
  }

  /**
   * The only way to create the component. The caller must call appModule and seedInstance on the
   * returned builder before build(), or build() throws.
   */
  public static AppComponent.AppComponentBuilder builder() {
    return new AppComponentBuilderImpl();
  }

  /**
   * Builds a new ImmutableMap on every call, keyed by screen class, with activities and fragments
   * mixed in one map. Guava's ImmutableMap.Builder rejects a duplicate key when build() runs, so
   * registering a class twice fails here at injection time. The raw Provider casts let each typed
   * builder provider go in as a Provider<AndroidInjector.Factory<?>> value.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
      getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    // The expected size of 26 matches the number of put calls. It is only a sizing hint, so adding
    // a screen without raising it still works.
    return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(
            26)
        .put(SplashActivity.class, (Provider) splashActivitySubcomponentBuilderProvider)
        .put(LoginActivity.class, (Provider) loginActivitySubcomponentBuilderProvider)
        .put(ForgotPwdActivity.class, (Provider) forgotPwdActivitySubcomponentBuilderProvider)
        .put(SettingActivity.class, (Provider) settingActivitySubcomponentBuilderProvider)
        .put(MainActivity.class, (Provider) mainActivitySubcomponentBuilderProvider)
        .put(FeedsFragment.class, (Provider) feedsFragmentSubcomponentBuilderProvider)
        .put(BuyerLeadFragment.class, (Provider) buyerLeadFragmentSubcomponentBuilderProvider)
        .put(SellerLeadFragment.class, (Provider) sellerLeadFragmentSubcomponentBuilderProvider)
        .put(SearchFragment.class, (Provider) searchFragmentSubcomponentBuilderProvider)
        .put(
            RecentContactsFragment.class,
            (Provider) recentContactsFragmentSubcomponentBuilderProvider)
        .put(MineFragment.class, (Provider) mineFragmentSubcomponentBuilderProvider)
        .put(
            ListingDetailActivity.class, (Provider) listingDetailActivitySubcomponentBuilderProvider)
        .put(EditProfileActivity.class, (Provider) editProfileActivitySubcomponentBuilderProvider)
        .put(SelectAgentActivity.class, (Provider) selectAgentActivitySubcomponentBuilderProvider)
        .put(ChangePwdActivity.class, (Provider) changePwdActivitySubcomponentBuilderProvider)
        .put(P2PMessageActivity.class, (Provider) p2PMessageActivitySubcomponentBuilderProvider)
        .put(
            PicturePreviewActivity.class,
            (Provider) picturePreviewActivitySubcomponentBuilderProvider)
        .put(
            NimNotificationTransfActivity.class,
            (Provider) nimNotificationTransfActivitySubcomponentBuilderProvider)
        .put(
            MyFavoriteListingsActivity.class,
            (Provider) myFavoriteListingsActivitySubcomponentBuilderProvider)
        .put(
            SavedListings2dSearchesActivity.class,
            (Provider) savedListings2dSearchesActivitySubcomponentBuilderProvider)
        .put(
            SavedListingsFragment.class,
            (Provider) savedListingsFragmentSubcomponentBuilderProvider)
        .put(
            SavedSearchesFragment.class,
            (Provider) savedSearchesFragmentSubcomponentBuilderProvider)
        .put(AboutActivity.class, (Provider) aboutActivitySubcomponentBuilderProvider)
        .put(XWalkViewActivity.class, (Provider) xWalkViewActivitySubcomponentBuilderProvider)
        .put(
            SearchDetailsActivity.class, (Provider) searchDetailsActivitySubcomponentBuilderProvider)
        .put(BrandingActivity.class, (Provider) brandingActivitySubcomponentBuilderProvider)
        .build();
  }

  /**
   * Every dispatching injector receives this same class-keyed map and an empty string-keyed map.
   * Lookup is by the injected object's class, so a class without an entry cannot be injected
   * through it.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return dagger.android.DispatchingAndroidInjector_Factory.newInstance(
        getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
        ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
  }

  /**
   * Receives the same screen-class map as the activity injector. A receiver is injectable here
   * only if its class is one of those keys.
   */
  private DispatchingAndroidInjector<BroadcastReceiver>
      getDispatchingAndroidInjectorOfBroadcastReceiver() {
    return dagger.android.DispatchingAndroidInjector_Factory.newInstance(
        getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
        ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
  }

  /**
   * Called once for the app and again by every activity subcomponent's injection, and each call
   * builds a new injector and a new map. Fragments resolve against the same 26 entries that
   * activities use.
   */
  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    return dagger.android.DispatchingAndroidInjector_Factory.newInstance(
        getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
        ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
  }

  /**
   * Gets the same map as the other four. Only a service whose class appears among the keys could
   * be injected.
   */
  private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
    return dagger.android.DispatchingAndroidInjector_Factory.newInstance(
        getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
        ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
  }

  /**
   * Same map again. A content provider needs its class among the keys to be injected.
   */
  private DispatchingAndroidInjector<ContentProvider>
      getDispatchingAndroidInjectorOfContentProvider() {
    return dagger.android.DispatchingAndroidInjector_Factory.newInstance(
        getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
        ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
  }

  /**
   * Creates a new StateListener on each call and gives it the base client. injectApp calls this
   * once per app injection.
   */
  private StateListener getStateListener() {
    return injectStateListener(StateListenerFactory.newEmptyInstance());
  }

  /**
   * A new instance is created on every call. getNimPlugin calls this, so each NimPlugin
   * gets its own NimUserInfoProvider.
   */
  private NimUserInfoProvider getNimUserInfoProvider() {
    return injectNimUserInfoProvider(NimUserInfoProviderFactory.newEmptyInstance());
  }

  /**
   * Builds an empty NimPlugin, then fills in its five members through injectNimPlugin.
   */
  private NimPlugin getNimPlugin() {
    return injectNimPlugin(NimPluginFactory.newEmptyInstance());
  }

  /**
   * Creates a new AppPlugin on each call and fills in its auth repository and its agent2
   * repository.
   */
  private AppPlugin getAppPlugin() {
    return injectAppPlugin(AppPluginFactory.newEmptyInstance());
  }

  /**
   * Assigns every provider field in dependency order. Each factory receives the current value of
   * the fields passed to it, so a field used before its own assignment would be handed over as
   * null. Every block therefore has to stay below the providers it names. DoubleCheck.provider
   * only wraps a factory: nothing is constructed here, and the first get() on a wrapped provider
   * builds its whole dependency chain.
   */
  private void initialize(final AppComponentBuilderImpl builder) {
    // The builder providers come first because they depend on no other field. Each get() creates a
    // new inner-class builder tied to this component instance.
    this.brandingActivitySubcomponentBuilderProvider =
        new Provider<BrandingActivityModule.BrandingActivitySubcomponent.Builder>() {
          @Override
          public BrandingActivityModule.BrandingActivitySubcomponent.Builder get() {
            return new BrandingActivitySubcomponentBuilder();
          }
        };
    this.splashActivitySubcomponentBuilderProvider =
        new Provider<SplashActivityModule.SplashActivitySubcomponent.Builder>() {
          @Override
          public SplashActivityModule.SplashActivitySubcomponent.Builder get() {
            // From here on the builder class names drop the Activity or Fragment suffix. Each
            // builder pairs with the SubcomponentImpl of the same prefix further down.
            return new SplashSubcomponentBuilder();
          }
        };
    this.loginActivitySubcomponentBuilderProvider =
        new Provider<LoginActivityModule.LoginActivitySubcomponent.Builder>() {
          @Override
          public LoginActivityModule.LoginActivitySubcomponent.Builder get() {
            return new LoginSubcomponentBuilder();
          }
        };
    this.forgotPwdActivitySubcomponentBuilderProvider =
        new Provider<ForgotPwdActivityModule.ForgotPwdActivitySubcomponent.Builder>() {
          @Override
          public ForgotPwdActivityModule.ForgotPwdActivitySubcomponent.Builder get() {
            return new ForgotPwdSubcomponentBuilder();
          }
        };
    this.settingActivitySubcomponentBuilderProvider =
        new Provider<SettingActivityModule.SettingActivitySubcomponent.Builder>() {
          @Override
          public SettingActivityModule.SettingActivitySubcomponent.Builder get() {
            return new SettingSubcomponentBuilder();
          }
        };
    this.mainActivitySubcomponentBuilderProvider =
        new Provider<MainActivityModule.MainActivitySubcomponent.Builder>() {
          @Override
          public MainActivityModule.MainActivitySubcomponent.Builder get() {
            return new MainSubcomponentBuilder();
          }
        };
    this.feedsFragmentSubcomponentBuilderProvider =
        new Provider<FeedsFragmentModule.FeedsFragmentSubcomponent.Builder>() {
          @Override
          public FeedsFragmentModule.FeedsFragmentSubcomponent.Builder get() {
            return new FeedsSubcomponentBuilder();
          }
        };
    this.buyerLeadFragmentSubcomponentBuilderProvider =
        new Provider<BuyerLeadFragmentModule.BuyerLeadFragmentSubcomponent.Builder>() {
          @Override
          public BuyerLeadFragmentModule.BuyerLeadFragmentSubcomponent.Builder get() {
            return new BuyerLeadSubcomponentBuilder();
          }
        };
    this.sellerLeadFragmentSubcomponentBuilderProvider =
        new Provider<SellerLeadFragmentModule.SellerLeadFragmentSubcomponent.Builder>() {
          @Override
          public SellerLeadFragmentModule.SellerLeadFragmentSubcomponent.Builder get() {
            return new SellerLeadSubcomponentBuilder();
          }
        };
    this.searchFragmentSubcomponentBuilderProvider =
        new Provider<SearchFragmentModule.SearchFragmentSubcomponent.Builder>() {
          @Override
          public SearchFragmentModule.SearchFragmentSubcomponent.Builder get() {
            return new SearchSubcomponentBuilder();
          }
        };
    this.recentContactsFragmentSubcomponentBuilderProvider =
        new Provider<RecentContactsFragmentModule.RecentContactsFragmentSubcomponent.Builder>() {
          @Override
          public RecentContactsFragmentModule.RecentContactsFragmentSubcomponent.Builder get() {
            return new RecentContactsSubcomponentBuilder();
          }
        };
    this.mineFragmentSubcomponentBuilderProvider =
        new Provider<MineFragmentModule.MineFragmentSubcomponent.Builder>() {
          @Override
          public MineFragmentModule.MineFragmentSubcomponent.Builder get() {
            return new MineSubcomponentBuilder();
          }
        };
    this.listingDetailActivitySubcomponentBuilderProvider =
        new Provider<ListingDetailActivityModule.ListingDetailActivitySubcomponent.Builder>() {
          @Override
          public ListingDetailActivityModule.ListingDetailActivitySubcomponent.Builder get() {
            return new ListingDetailSubcomponentBuilder();
          }
        };
    this.editProfileActivitySubcomponentBuilderProvider =
        new Provider<EditProfileActivityModule.EditProfileActivitySubcomponent.Builder>() {
          @Override
          public EditProfileActivityModule.EditProfileActivitySubcomponent.Builder get() {
            return new EditProfileSubcomponentBuilder();
          }
        };
    this.selectAgentActivitySubcomponentBuilderProvider =
        new Provider<SelectAgentActivityModule.SelectAgentActivitySubcomponent.Builder>() {
          @Override
          public SelectAgentActivityModule.SelectAgentActivitySubcomponent.Builder get() {
            return new SelectAgentSubcomponentBuilder();
          }
        };
    this.changePwdActivitySubcomponentBuilderProvider =
        new Provider<ChangePwdActivityModule.ChangePwdActivitySubcomponent.Builder>() {
          @Override
          public ChangePwdActivityModule.ChangePwdActivitySubcomponent.Builder get() {
            return new ChangePwdSubcomponentBuilder();
          }
        };
    this.p2PMessageActivitySubcomponentBuilderProvider =
        new Provider<P2PMessageActivityModule.P2PMessageActivitySubcomponent.Builder>() {
          @Override
          public P2PMessageActivityModule.P2PMessageActivitySubcomponent.Builder get() {
            return new P2PMessageSubcomponentBuilder();
          }
        };
    this.picturePreviewActivitySubcomponentBuilderProvider =
        new Provider<PicturePreviewActivityModule.PicturePreviewActivitySubcomponent.Builder>() {
          @Override
          public PicturePreviewActivityModule.PicturePreviewActivitySubcomponent.Builder get() {
            return new PicturePreviewSubcomponentBuilder();
          }
        };
    this.nimNotificationTransfActivitySubcomponentBuilderProvider =
        new Provider<
            NimNotificationTransfActivityModule.NimNotificationTransfActivitySubcomponent
                .Builder>() {
          @Override
          public NimNotificationTransfActivityModule.NimNotificationTransfActivitySubcomponent
                  .Builder
              get() {
            return new NimNotificationSubcomponentBuilder();
          }
        };
    this.myFavoriteListingsActivitySubcomponentBuilderProvider =
        new Provider<
            MyFavoriteListingsActivityModule.MyFavoriteListingsActivitySubcomponent.Builder>() {
          @Override
          public MyFavoriteListingsActivityModule.MyFavoriteListingsActivitySubcomponent.Builder
              get() {
            return new MyFavoriteListingsSubcomponentBuilder();
          }
        };
    this.savedListings2dSearchesActivitySubcomponentBuilderProvider =
        new Provider<
            SavedListings2dSearchesActivityModule
                .SavedListings2dSearchesActivitySubcomponent
                .Builder>() {
          @Override
          public SavedListings2dSearchesActivityModule.SavedListings2dSearchesActivitySubcomponent
                  .Builder
              get() {
            return new SavedListings2dSearchesSubcomponentBuilder();
          }
        };
    this.savedListingsFragmentSubcomponentBuilderProvider =
        new Provider<SavedListingsFragmentModule.SavedListingsFragmentSubcomponent.Builder>() {
          @Override
          public SavedListingsFragmentModule.SavedListingsFragmentSubcomponent.Builder get() {
            return new SavedListingsSubcomponentBuilder();
          }
        };
    this.savedSearchesFragmentSubcomponentBuilderProvider =
        new Provider<SavedSearchesFragmentModule.SavedSearchesFragmentSubcomponent.Builder>() {
          @Override
          public SavedSearchesFragmentModule.SavedSearchesFragmentSubcomponent.Builder get() {
            return new SavedSearchesSubcomponentBuilder();
          }
        };
    this.aboutActivitySubcomponentBuilderProvider =
        new Provider<AboutActivityModule.AboutActivitySubcomponent.Builder>() {
          @Override
          public AboutActivityModule.AboutActivitySubcomponent.Builder get() {
            return new AboutSubcomponentBuilder();
          }
        };
    this.xWalkViewActivitySubcomponentBuilderProvider =
        new Provider<XWalkViewActivityModule.XWalkViewActivitySubcomponent.Builder>() {
          @Override
          public XWalkViewActivityModule.XWalkViewActivitySubcomponent.Builder get() {
            return new XWalkViewSubcomponentBuilder();
          }
        };
    this.searchDetailsActivitySubcomponentBuilderProvider =
        new Provider<SearchDetailsActivityModule.SearchDetailsActivitySubcomponent.Builder>() {
          @Override
          public SearchDetailsActivityModule.SearchDetailsActivitySubcomponent.Builder get() {
            return new SearchDetailsSubcomponentBuilder();
          }
        };
    // Context and the debug flag need only AppModule, so they can go first. The two blocks below
    // read both of them.
    this.contextProvider = dagger.internal.DoubleCheck.provider(ContextFactory.create(builder.appModule));
    this.isDebugProvider = dagger.internal.DoubleCheck.provider(IsDebugFactory.create(builder.appModule));
    // Base client. retrofitProvider, okHttpClientProvider2 and StateListener all read this field,
    // so it must be assigned before any of them.
    this.okHttpClientProvider =
        dagger.internal.DoubleCheck.provider(
            ProvideOkHttpClientFactory.create(
                builder.networkModule, contextProvider, isDebugProvider));
    // Preferences store, from the preferences module, the context and the debug flag. The session
    // store directly below takes it, and so do most repositories further down.
    this.sharedPrefsProvider =
        dagger.internal.DoubleCheck.provider(
            PreferencesFactory.create(
                builder.preferencesModule, contextProvider, isDebugProvider));
    // Session store. The auth interceptor factory a few blocks down reads this field, so moving
    // this assignment below it would hand that factory a null provider.
    this.sessionStoreProvider =
        dagger.internal.DoubleCheck.provider(
            ProvideSessionStoreFactory.create(builder.networkModule, sharedPrefsProvider));
    // Gson has AppModule as its only input. Every Retrofit, interceptor and repository factory
    // after this line that takes gsonProvider depends on it being set here.
    this.gsonProvider = dagger.internal.DoubleCheck.provider(GsonFactory.create(builder.appModule));
    // This is the first Retrofit chain, built on okHttpClientProvider, the client without the auth
    // interceptor. Only CAppApi (cAppApiProvider) is created from it. An API added here instead
    // of on retrofitProvider2 goes out without that interceptor.
    this.retrofitProvider =
        dagger.internal.DoubleCheck.provider(
            ProvideAppRetrofitFactory.create(
                builder.networkModule, gsonProvider, okHttpClientProvider));
    // CAppApi from the first Retrofit chain. The agent2, core.agent, saved, auth, update and
    // tracking providers take it, as do the login and recent-contacts screens.
    this.cAppApiProvider =
        dagger.internal.DoubleCheck.provider(ProvideCAppApiFactory.create(builder.networkModule, retrofitProvider));
    // The interceptor factory is stored directly rather than going through DoubleCheck.provider
    // like its neighbours. It is then handed to HttpClientFactory as the interceptor's provider.
    // It reads sessionStoreProvider and gsonProvider, so both must be assigned above this line.
    this.authInterceptor = AuthInterceptor_Factory.create(this.sessionStoreProvider, gsonProvider);
    // Second client, built from the base client provider and the interceptor factory.
    // retrofitProvider2 directly below is its only consumer.
    this.okHttpClientProvider2 =
        dagger.internal.DoubleCheck.provider(
            HttpClientFactory.create(
                builder.networkModule, okHttpClientProvider, authInterceptor));
    // Site Retrofit. It must come before the profile, auth and listing API providers, which all
    // take retrofitProvider2.
    this.retrofitProvider2 =
        dagger.internal.DoubleCheck.provider(
            ProvideSiteRetrofitFactory.create(
                builder.networkModule, gsonProvider, okHttpClientProvider2));
    // ProfileApi from the site chain. The agent2 repository and the site repository take it, so it
    // sits above both.
    this.profileApiProvider =
        dagger.internal.DoubleCheck.provider(
            ProvideProfileApiFactory.create(builder.networkModule, retrofitProvider2));
    // agent2 repository from prefs, Gson, CAppApi and ProfileApi. It must follow
    // profileApiProvider and precede the NIM, core.agent, site, saved, auth and tracking
    // providers, all of which take userSessionProvider.
    this.userSessionProvider = dagger.internal.DoubleCheck.provider(AgentRepositoryImpl_Factory.create(sharedPrefsProvider, gsonProvider, cAppApiProvider, profileApiProvider));
    // Raw casts: the factories expect providers of the implemented interfaces.
    this.nimServiceProvider =
        dagger.internal.DoubleCheck.provider(NimSessionManagerFactory.create((Provider) userSessionProvider));
    // core.agent repository from CAppApi, the agent2 repository, prefs, the NIM session manager
    // and Gson. It depends on nimServiceProvider, so it sits below that field.
    this.accountManagerProvider =
        dagger.internal.DoubleCheck.provider(
            AgentRepositoryFactory.create(
                cAppApiProvider,
                (Provider) userSessionProvider,
                sharedPrefsProvider,
                (Provider) nimServiceProvider,
                gsonProvider));
    // Site repository. It takes both agent repositories and ProfileApi, so it has to sit after
    // accountManagerProvider.
    this.siteRepositoryProvider =
        dagger.internal.DoubleCheck.provider(
            SiteRepositoryImpl_Factory.create(
                (Provider) userSessionProvider,
                (Provider) accountManagerProvider,
                profileApiProvider,
                sharedPrefsProvider,
                gsonProvider));
    // NIM credentials depend only on the preferences store. NimPlugin and the auth repository
    // receive them.
    this.nimCredentialStoreProvider =
        dagger.internal.DoubleCheck.provider(NimCredentialStoreFactory.create(sharedPrefsProvider));
    // AuthApi from the site chain. It must be set before authRepositoryProvider, which takes it.
    this.authApiProvider = dagger.internal.DoubleCheck.provider(ProvideAuthApiFactory.create(builder.networkModule, retrofitProvider2));
    // ListingApi from the site chain. The saved repository, two blocks down, takes it.
    this.listingApiProvider = dagger.internal.DoubleCheck.provider(ProvideListingApiFactory.create(builder.networkModule, retrofitProvider2));
    // Saved repository, built from both agent repositories, ListingApi, CAppApi, prefs and Gson.
    // It must come before authRepositoryProvider, which receives it.
    this.savedRepositoryProvider =
        dagger.internal.DoubleCheck.provider(
            SavedRepositoryFactory.create(
                (Provider) accountManagerProvider,
                listingApiProvider,
                (Provider) userSessionProvider,
                cAppApiProvider,
                sharedPrefsProvider,
                gsonProvider));
    // Notification settings depend only on the preferences store. The settings screen, Mine
    // fragment, NimPlugin and auth repository share them.
    this.notificationSettingsProvider =
        dagger.internal.DoubleCheck.provider(NotificationSettingsImpl_Factory.create(sharedPrefsProvider));
    // The auth repository depends on almost everything above: session store, both agent
    // repositories, site, credentials, saved, notification settings and both API chains. It must
    // stay after all of them. NimPlugin, AppPlugin and several screens receive it.
    this.authRepositoryProvider =
        dagger.internal.DoubleCheck.provider(
            AuthRepositoryFactory.create(
                sessionStoreProvider,
                (Provider) userSessionProvider,
                (Provider) siteRepositoryProvider,
                (Provider) nimCredentialStoreProvider,
                authApiProvider,
                (Provider) savedRepositoryProvider,
                cAppApiProvider,
                (Provider) accountManagerProvider,
                sharedPrefsProvider,
                (Provider) notificationSettingsProvider));
    // Update checker, needing only CAppApi and the Context.
    this.updateCheckerProvider =
        dagger.internal.DoubleCheck.provider(UpdateCheckerImpl_Factory.create(cAppApiProvider, contextProvider));
    // Tracking repository, built from both agent repositories and CAppApi. No provider here
    // depends on it, so its place is free as long as it stays below those three.
    this.trackingRepositoryProvider =
        dagger.internal.DoubleCheck.provider(TrackingRepositoryImpl_Factory.create((Provider) userSessionProvider, (Provider) accountManagerProvider, cAppApiProvider));
    // Both queues are built from AppModule alone and cached. Every screen that asks for one of
    // them gets the same queue object for the component's lifetime.
    this.pendingMessageQueueProvider = dagger.internal.DoubleCheck.provider(StringQueueFactory.create(builder.appModule));
    this.messageQueueProvider =
        dagger.internal.DoubleCheck.provider(ListingQueueFactory.create(builder.appModule));
  }

  /**
   * Called with the application itself. It fills the app's five dispatching injectors, the state
   * listener and both plugins.
   */
  @Override
  public void inject(ChimeSiteApp app) {
    injectApp(app);
  }

  /**
   * Returns the cached agent2 repository. The first call builds it, and with it prefs, Gson,
   * CAppApi, ProfileApi, both Retrofit chains and both clients.
   */
  @Override
  public AgentRepository getAgentRepository() {
    return userSessionProvider.get();
  }

  @Override
  public PrefsStore getPrefs() {
    // The same cached preferences store that the repositories and screens in this graph hold.
    return sharedPrefsProvider.get();
  }

  private StateListener injectStateListener(StateListener instance) {
    // The listener receives the base client from okHttpClientProvider, not the client from
    // okHttpClientProvider2.
    StateListenerMembersInjector.injectClient(instance, okHttpClientProvider.get());
    return instance;
  }

  private NimUserInfoProvider injectNimUserInfoProvider(NimUserInfoProvider instance) {
    // The session manager is cached, so every NimUserInfoProvider holds the same one, even though
    // each provider object is new.
    NimUserInfoProviderMembersInjector.injectRepository(instance, nimServiceProvider.get());
    return instance;
  }

  private NimPlugin injectNimPlugin(NimPlugin instance) {
    // Fetching the auth repository first builds it and everything it depends on. The credential
    // store, notification settings and session manager on the following lines then come back from
    // cache.
    NimPluginMembersInjector.injectAuthRepository(instance, authRepositoryProvider.get());
    NimPluginMembersInjector.injectCredentialStore(instance, nimCredentialStoreProvider.get());
    NimPluginMembersInjector.injectUserInfoProvider(instance, getNimUserInfoProvider());
    NimPluginMembersInjector.injectNotificationSettings(
        instance, notificationSettingsProvider.get());
    NimPluginMembersInjector.injectSessionManager(instance, nimServiceProvider.get());
    return instance;
  }

  private AppPlugin injectAppPlugin(AppPlugin instance) {
    // injectApp calls getNimPlugin before getAppPlugin, so by the time this runs both repositories
    // here come back already cached.
    AppPluginMembersInjector.injectAuthRepository(instance, authRepositoryProvider.get());
    AppPluginMembersInjector.injectAgentRepository(instance, userSessionProvider.get());
    return instance;
  }

  /**
   * The five dispatching injectors are set first, then StateListener, NimPlugin and AppPlugin.
   * Each of the last three getters builds a new instance. The NimPlugin and AppPlugin getters
   * call authRepositoryProvider.get(), which pulls in most of the graph from initialize.
   */
  private ChimeSiteApp injectApp(ChimeSiteApp instance) {
    // Each of these five calls builds its own map and injector. They share the same
    // builder-provider fields, but not the map objects.
    ChimeSiteAppInjector.injectActivityInjector(instance, getDispatchingAndroidInjectorOfActivity());
    ChimeSiteAppInjector.injectBroadcastReceiverInjector(
        instance, getDispatchingAndroidInjectorOfBroadcastReceiver());
    ChimeSiteAppInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
    ChimeSiteAppInjector.injectServiceInjector(instance, getDispatchingAndroidInjectorOfService());
    ChimeSiteAppInjector.injectContentProviderInjector(
        instance, getDispatchingAndroidInjectorOfContentProvider());
    ChimeSiteAppInjector.injectStateListener(instance, getStateListener());
    ChimeSiteAppInjector.injectNimPlugin(instance, getNimPlugin());
    ChimeSiteAppInjector.injectAppPlugin(instance, getAppPlugin());
    return instance;
  }

  /**
   * Collects the modules and the app before build(). NetworkModule and PreferencesModule fall back
   * to new instances. AppModule and the app have no default, and build() throws
   * IllegalStateException naming the class that is missing.
   */
  private static final class AppComponentBuilderImpl extends AppComponent.AppComponentBuilder {
    private NetworkModule networkModule;

    private AppModule appModule;

    private PreferencesModule preferencesModule;

    private ChimeSiteApp app;

    @Override
    public AppComponent build() {
      // A missing NetworkModule is replaced with a new one rather than rejected, and the same goes
      // for PreferencesModule below.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      // This check runs before the app check, so with both missing the message names AppModule.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (preferencesModule == null) {
        this.preferencesModule = new PreferencesModule();
      }
      // Even with every module present, build() fails until seedInstance has been called.
      if (app == null) {
        throw new IllegalStateException(ChimeSiteApp.class.getCanonicalName() + " must be set");
      }
      // The constructor runs initialize, so every provider field is set by the time build()
      // returns.
      return new DaggerAppComponent(this);
    }
    @Override
    public void seedInstance(ChimeSiteApp app) {
      // checkNotNull throws NullPointerException on a null argument. The null check in build()
      // therefore only catches a seedInstance that was never called.
      this.app = Preconditions.checkNotNull(app);
    }
    @Override
    public AppComponentBuilderImpl appModule(AppModule appModule) {
      // Rejects null at once and returns this, so the call can be chained with seedInstance before
      // build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }

  /**
   * Every subcomponent builder in this class follows this shape. seedInstance stores the screen
   * and rejects null. build() throws IllegalStateException if nothing was seeded, otherwise it
   * creates the matching impl from this builder.
   */
  private final class BrandingActivitySubcomponentBuilder
      extends BrandingActivityModule.BrandingActivitySubcomponent.Builder {
    private BrandingActivity activity;

    @Override
    public BrandingActivityModule.BrandingActivitySubcomponent build() {
      // The message is the screen's canonical class name followed by " must be set".
      if (activity == null) {
        throw new IllegalStateException(BrandingActivity.class.getCanonicalName() + " must be set");
      }
      return new BrandingActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(BrandingActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Its constructor ignores the builder. inject receives the activity directly, so the seeded
   * instance is not needed afterwards.
   */
  private final class BrandingActivitySubcomponentImpl
      implements BrandingActivityModule.BrandingActivitySubcomponent {
    private BrandingActivitySubcomponentImpl(
        BrandingActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(BrandingActivity activity) {
      injectBrandingActivity(activity);
    }

    private BrandingActivity injectBrandingActivity(BrandingActivity instance) {
      // Sets only the fragment dispatching injector, built fresh from the full screen map.
      BaseActivityInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  /**
   * Same builder shape as the branding one. Only the seeded type and the impl it creates differ.
   */
  private final class SplashSubcomponentBuilder
      extends SplashActivityModule.SplashActivitySubcomponent.Builder {
    private SplashActivity activity;

    @Override
    public SplashActivityModule.SplashActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(SplashActivity.class.getCanonicalName() + " must be set");
      }
      return new SplashSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SplashActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class SplashSubcomponentImpl
      implements SplashActivityModule.SplashActivitySubcomponent {
    private SplashSubcomponentImpl(SplashSubcomponentBuilder builder) {}

    @Override
    public void inject(SplashActivity activity) {
      injectSplashActivity(activity);
    }

    private SplashActivity injectSplashActivity(SplashActivity instance) {
      BaseActivityInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // The navigator comes from UiFactory.provideUiChecked on the outer component's appModule
      // field. The call is made again on each injection.
      SplashActivityInjector.setNavigator(
          instance, UiFactory.provideUiChecked(DaggerAppComponent.this.appModule));
      // If nothing has fetched it yet, this get() builds the auth repository and the providers it
      // depends on before the activity can use it.
      SplashActivityInjector.setSession(instance, authRepositoryProvider.get());
      SplashActivityInjector.setPrefs(
          instance, sharedPrefsProvider.get());
      return instance;
    }
  }

  private final class LoginSubcomponentBuilder
      extends LoginActivityModule.LoginActivitySubcomponent.Builder {
    private LoginActivity activity;

    @Override
    public LoginActivityModule.LoginActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(LoginActivity.class.getCanonicalName() + " must be set");
      }
      return new LoginSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(LoginActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class LoginSubcomponentImpl
      implements LoginActivityModule.LoginActivitySubcomponent {
    private LoginSubcomponentImpl(LoginSubcomponentBuilder builder) {}

    @Override
    public void inject(LoginActivity activity) {
      injectLoginActivity(activity);
    }

    /**
     * The login screen gets both agent repositories: the core.agent one as account repository and
     * the agent2 one as agent repository.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
      BaseActivityInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // CAppApi here is the cached instance from retrofitProvider.
      LoginActivityInjector.setApiClient(instance, cAppApiProvider.get());
      LoginActivityInjector.setAuthRepository(instance, authRepositoryProvider.get());
      LoginActivityInjector.setAccountRepository(
          instance, accountManagerProvider.get());
      LoginActivityInjector.setAgentRepository(
          instance, userSessionProvider.get());
      LoginActivityInjector.setNavigator(
          instance, UiFactory.provideUiChecked(DaggerAppComponent.this.appModule));
      // The same cached preferences store that getPrefs returns.
      LoginActivityInjector.setPrefs(
          instance, sharedPrefsProvider.get());
      return instance;
    }
  }

  private final class ForgotPwdSubcomponentBuilder
      extends ForgotPwdActivityModule.ForgotPwdActivitySubcomponent.Builder {
    private ForgotPwdActivity activity;

    @Override
    public ForgotPwdActivityModule.ForgotPwdActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(ForgotPwdActivity.class.getCanonicalName() + " must be set");
      }
      return new ForgotPwdSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ForgotPwdActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class ForgotPwdSubcomponentImpl
      implements ForgotPwdActivityModule.ForgotPwdActivitySubcomponent {
    private ForgotPwdSubcomponentImpl(ForgotPwdSubcomponentBuilder builder) {}

    @Override
    public void inject(ForgotPwdActivity activity) {
      injectForgotPwdActivity(activity);
    }

    private ForgotPwdActivity injectForgotPwdActivity(ForgotPwdActivity instance) {
      BaseActivityInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // AuthApi from the site chain, the same cached instance the auth repository holds.
      ForgotPwdActivityInjector.setAuthApi(instance, authApiProvider.get());
      ForgotPwdActivityInjector.setAuthRepository(
          instance, authRepositoryProvider.get());
      ForgotPwdActivityInjector.setNavigator(
          instance, UiFactory.provideUiChecked(DaggerAppComponent.this.appModule));
      return instance;
    }
  }

  private final class SettingSubcomponentBuilder
      extends SettingActivityModule.SettingActivitySubcomponent.Builder {
    private SettingActivity activity;

    @Override
    public SettingActivityModule.SettingActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(SettingActivity.class.getCanonicalName() + " must be set");
      }
      return new SettingSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SettingActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class SettingSubcomponentImpl
      implements SettingActivityModule.SettingActivitySubcomponent {
    private SettingSubcomponentImpl(SettingSubcomponentBuilder builder) {}

    @Override
    public void inject(SettingActivity activity) {
      injectSettingActivity(activity);
    }

    private SettingActivity injectSettingActivity(SettingActivity instance) {
      BaseActivityInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // The account repository slot receives the auth repository, not either agent repository.
      SettingActivityInjector.setAccountRepository(
          instance, authRepositoryProvider.get());
      SettingActivityInjector.setNavigator(
          instance, UiFactory.provideUiChecked(DaggerAppComponent.this.appModule));
      // The same notification settings object that MineFragment, NimPlugin and the auth repository
      // hold, so a change made on this screen is seen by all of them.
      SettingActivityInjector.setNotificationSettings(
          instance, notificationSettingsProvider.get());
      return instance;
    }
  }

  private final class MainSubcomponentBuilder
      extends MainActivityModule.MainActivitySubcomponent.Builder {
    private MainActivity activity;

    @Override
    public MainActivityModule.MainActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
      }
      return new MainSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MainActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class MainSubcomponentImpl
      implements MainActivityModule.MainActivitySubcomponent {
    private MainSubcomponentImpl(MainSubcomponentBuilder builder) {}

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    /**
     * MainActivity's site repository is the SiteRepositoryImpl from siteRepositoryProvider. Its
     * version repository is the update checker.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      BaseActivityInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      MainActivityInjector.injectSiteRepository(instance, siteRepositoryProvider.get());
      MainActivityInjector.injectVersionRepository(instance, updateCheckerProvider.get());
      // The same cached NIM session manager that NimPlugin and the chat screens use.
      MainActivityInjector.injectNimManager(instance, nimServiceProvider.get());
      return instance;
    }
  }

  /**
   * Fragment builders have the same shape as the activity builders, but store the fragment.
   */
  private final class FeedsSubcomponentBuilder
      extends FeedsFragmentModule.FeedsFragmentSubcomponent.Builder {
    private FeedsFragment fragment;

    @Override
    public FeedsFragmentModule.FeedsFragmentSubcomponent build() {
      if (fragment == null) {
        throw new IllegalStateException(FeedsFragment.class.getCanonicalName() + " must be set");
      }
      return new FeedsSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FeedsFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  private final class FeedsSubcomponentImpl
      implements FeedsFragmentModule.FeedsFragmentSubcomponent {
    private FeedsSubcomponentImpl(FeedsSubcomponentBuilder builder) {}

    @Override
    public void inject(FeedsFragment fragment) {
      injectFeedsFragment(fragment);
    }

    /**
     * The lead service is the saved repository, the URL resolver is the agent2 repository and the
     * session store is the preferences store.
     */
    private FeedsFragment injectFeedsFragment(FeedsFragment instance) {
      // Unlike the activity subcomponents, the fragment subcomponents set no fragment dispatching
      // injector. Only the screen's own members are filled.
      FeedsFragmentInjector.injectLeadService(instance, savedRepositoryProvider.get());
      FeedsFragmentInjector.injectUrlResolver(instance, userSessionProvider.get());
      FeedsFragmentInjector.injectSessionStore(instance, sharedPrefsProvider.get());
      return instance;
    }
  }

  private final class BuyerLeadSubcomponentBuilder
      extends BuyerLeadFragmentModule.BuyerLeadFragmentSubcomponent.Builder {
    private BuyerLeadFragment fragment;

    @Override
    public BuyerLeadFragmentModule.BuyerLeadFragmentSubcomponent build() {
      if (fragment == null) {
        throw new IllegalStateException(BuyerLeadFragment.class.getCanonicalName() + " must be set");
      }
      return new BuyerLeadSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(BuyerLeadFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Holds its own createListingAdapter and injectListingAdapter pair. The SellerLead,
   * MyFavoriteListings and SavedListings impls repeat the same pair, so a change to adapter wiring
   * has to be made in all four.
   */
  private final class BuyerLeadSubcomponentImpl
      implements BuyerLeadFragmentModule.BuyerLeadFragmentSubcomponent {
    /**
     * Builds a new adapter per call, so each injected fragment gets its own adapter while the
     * repositories inside it are shared.
     */
    private ListingAdapter createListingAdapter() {
      return injectListingAdapter(ListingAdapterFactory.createInstance());
    }

    private BuyerLeadSubcomponentImpl(BuyerLeadSubcomponentBuilder builder) {}

    @Override
    public void inject(BuyerLeadFragment fragment) {
      injectBuyerLeadFragment(fragment);
    }

    private BuyerLeadFragment injectBuyerLeadFragment(BuyerLeadFragment instance) {
      // The listing API slot receives the saved repository, not the ListingApi from the site
      // chain.
      BuyerLeadFragmentInjector.injectListingApi(instance, savedRepositoryProvider.get());
      BuyerLeadFragmentInjector.injectListingAdapter(instance, createListingAdapter());
      BuyerLeadFragmentInjector.injectFeedsNavigator(
          instance, UiFactory.provideUiChecked(DaggerAppComponent.this.appModule));
      // The account repository here is the agent2 repository.
      BuyerLeadFragmentInjector.injectAccountRepository(
          instance, userSessionProvider.get());
      return instance;
    }

    /**
     * Both repositories are cached, so every adapter across the four screens holds the same two
     * objects.
     */
    private ListingAdapter injectListingAdapter(ListingAdapter instance) {
      ListingAdapterInjector.injectListingRepository(instance, savedRepositoryProvider.get());
      ListingAdapterInjector.injectTrackingRepository(instance, trackingRepositoryProvider.get());
      return instance;
    }
  }

  private final class SellerLeadSubcomponentBuilder
      extends SellerLeadFragmentModule.SellerLeadFragmentSubcomponent.Builder {
    private SellerLeadFragment fragment;

    @Override
    public SellerLeadFragmentModule.SellerLeadFragmentSubcomponent build() {
      if (fragment == null) {
        throw new IllegalStateException(SellerLeadFragment.class.getCanonicalName() + " must be set");
      }
      return new SellerLeadSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SellerLeadFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  private final class SellerLeadSubcomponentImpl
      implements SellerLeadFragmentModule.SellerLeadFragmentSubcomponent {
    private ListingAdapter createListingAdapter() {
      return injectListingAdapter(ListingAdapterFactory.createInstance());
    }

    private SellerLeadSubcomponentImpl(SellerLeadSubcomponentBuilder builder) {}

    @Override
    public void inject(SellerLeadFragment fragment) {
      injectSellerLeadFragment(fragment);
    }

    private SellerLeadFragment injectSellerLeadFragment(SellerLeadFragment instance) {
      // As on the buyer screen, the saved repository serves as listing API and the agent2
      // repository as account repository.
      SellerLeadFragmentInjector.injectListingApi(instance, savedRepositoryProvider.get());
      SellerLeadFragmentInjector.injectAccountRepository(instance, userSessionProvider.get());
      // This screen also gets the core.agent repository as its agent repository, so it holds both
      // agent classes.
      SellerLeadFragmentInjector.injectAgentRepository(
          instance, accountManagerProvider.get());
      SellerLeadFragmentInjector.injectListingAdapter(instance, createListingAdapter());
      SellerLeadFragmentInjector.injectFeedsNavigator(
          instance, UiFactory.provideUiChecked(DaggerAppComponent.this.appModule));
      // The string queue shared with P2PMessageActivity's pending texts.
      SellerLeadFragmentInjector.injectMessageQueue(
          instance, pendingMessageQueueProvider.get());
      return instance;
    }

    private ListingAdapter injectListingAdapter(ListingAdapter instance) {
      ListingAdapterInjector.injectListingRepository(instance, savedRepositoryProvider.get());
      ListingAdapterInjector.injectTrackingRepository(instance, trackingRepositoryProvider.get());
      return instance;
    }
  }

  private final class SearchSubcomponentBuilder
      extends SearchFragmentModule.SearchFragmentSubcomponent.Builder {
    private SearchFragment fragment;

    @Override
    public SearchFragmentModule.SearchFragmentSubcomponent build() {
      if (fragment == null) {
        throw new IllegalStateException(SearchFragment.class.getCanonicalName() + " must be set");
      }
      return new SearchSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SearchFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  private final class SearchSubcomponentImpl
      implements SearchFragmentModule.SearchFragmentSubcomponent {
    private SearchSubcomponentImpl(SearchSubcomponentBuilder builder) {}

    @Override
    public void inject(SearchFragment fragment) {
      injectSearchFragment(fragment);
    }

    /**
     * The search repository is the SiteRepositoryImpl, the profile repository the agent2 one.
     */
    private SearchFragment injectSearchFragment(SearchFragment instance) {
      SearchFragmentInjector.setNavigator(
          instance, UiFactory.provideUiChecked(DaggerAppComponent.this.appModule));
      SearchFragmentInjector.setSearchRepository(
          instance,
          siteRepositoryProvider.get());
      SearchFragmentInjector.setProfileRepository(
          instance, userSessionProvider.get());
      return instance;
    }
  }

  private final class RecentContactsSubcomponentBuilder
      extends RecentContactsFragmentModule.RecentContactsFragmentSubcomponent.Builder {
    private RecentContactsFragment fragment;

    @Override
    public RecentContactsFragmentModule.RecentContactsFragmentSubcomponent build() {
      if (fragment == null) {
        throw new IllegalStateException(
            RecentContactsFragment.class.getCanonicalName() + " must be set");
      }
      return new RecentContactsSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RecentContactsFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * The only subcomponent that builds a RecentContactsAdapter. The fragment and its adapter
   * receive the same cached NIM service and core.agent repository.
   */
  private final class RecentContactsSubcomponentImpl
      implements RecentContactsFragmentModule.RecentContactsFragmentSubcomponent {
    private RecentContactsAdapter createRecentContactsAdapter() {
      // Created empty, then member-injected. A new adapter is made on each fragment injection.
      return injectRecentContactsAdapter(RecentContactsAdapter_Factory.createEmpty());
    }

    private RecentContactsSubcomponentImpl(RecentContactsSubcomponentBuilder builder) {}

    @Override
    public void inject(RecentContactsFragment fragment) {
      injectRecentContactsFragment(fragment);
    }

    private RecentContactsFragment injectRecentContactsFragment(RecentContactsFragment instance) {
      RecentContactsFragment_MembersInjector.injectNavigator(
          instance, UiFactory.provideUiChecked(DaggerAppComponent.this.appModule));
      // The account store is the core.agent repository, while the account repository set below is
      // the agent2 one. Both are needed.
      RecentContactsFragment_MembersInjector.injectAccountStore(
          instance, accountManagerProvider.get());
      RecentContactsFragment_MembersInjector.injectAdapter(
          instance, createRecentContactsAdapter());
      RecentContactsFragment_MembersInjector.injectNimService(
          instance, nimServiceProvider.get());
      RecentContactsFragment_MembersInjector.injectApi(
          instance, cAppApiProvider.get());
      RecentContactsFragment_MembersInjector.injectAccountRepository(
          instance, userSessionProvider.get());
      return instance;
    }

    private RecentContactsAdapter injectRecentContactsAdapter(RecentContactsAdapter instance) {
      RecentContactsAdapter_MembersInjector.injectNimService(
          instance, nimServiceProvider.get());
      RecentContactsAdapter_MembersInjector.injectNavigator(
          instance, UiFactory.provideUiChecked(DaggerAppComponent.this.appModule));
      RecentContactsAdapter_MembersInjector.injectSessionRepo(
          instance, accountManagerProvider.get());
      return instance;
    }
  }

  private final class MineSubcomponentBuilder
      extends MineFragmentModule.MineFragmentSubcomponent.Builder {
    private MineFragment fragment;

    @Override
    public MineFragmentModule.MineFragmentSubcomponent build() {
      if (fragment == null) {
        throw new IllegalStateException(MineFragment.class.getCanonicalName() + " must be set");
      }
      return new MineSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MineFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  private final class MineSubcomponentImpl
      implements MineFragmentModule.MineFragmentSubcomponent {
    private MineSubcomponentImpl(MineSubcomponentBuilder builder) {}

    @Override
    public void inject(MineFragment fragment) {
      injectMineFragment(fragment);
    }

    private MineFragment injectMineFragment(MineFragment instance) {
      // MineFragment gets the agent2, saved, auth, notification-settings and preferences objects,
      // all cached. It therefore works on the same instances that the rest of the graph changes.
      MineFragmentInjector.setNavigator(
          instance, UiFactory.provideUiChecked(DaggerAppComponent.this.appModule));
      MineFragmentInjector.setAccountRepository(
          instance, userSessionProvider.get());
      MineFragmentInjector.setSavedRepository(
          instance, savedRepositoryProvider.get());
      MineFragmentInjector.setAuthRepository(
          instance, authRepositoryProvider.get());
      MineFragmentInjector.setSettingsRepository(
          instance, notificationSettingsProvider.get());
      MineFragmentInjector.setPreferenceStore(
          instance, sharedPrefsProvider.get());
      return instance;
    }
  }

  private final class ListingDetailSubcomponentBuilder
      extends ListingDetailActivityModule.ListingDetailActivitySubcomponent.Builder {
    private ListingDetailActivity activity;

    @Override
    public ListingDetailActivityModule.ListingDetailActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(
            ListingDetailActivity.class.getCanonicalName() + " must be set");
      }
      return new ListingDetailSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ListingDetailActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Unlike every other subcomponent, this one keeps the seeded activity, because the JS bridge it
   * builds takes it as the context.
   */
  private final class ListingDetailSubcomponentImpl
      implements ListingDetailActivityModule.ListingDetailActivitySubcomponent {
    /**
     * A new bridge per call, filled by injectJsBridge.
     */
    private ListingDetailPageJsBridge createJsBridge() {
      return injectJsBridge(ListingDetailPageJsBridgeFactory.create());
    }

    /**
     * Set from the builder in the constructor. build() has already checked that it is not null.
     */
    private ListingDetailActivity activity;

    private ListingDetailSubcomponentImpl(ListingDetailSubcomponentBuilder builder) {
      this.activity = builder.activity;
    }

    @Override
    public void inject(ListingDetailActivity activity) {
      injectListingDetailActivity(activity);
    }

    private ListingDetailPageJsBridge injectJsBridge(ListingDetailPageJsBridge instance) {
      ListingDetailPageJsBridgeInjector.setNavigator(
          instance, UiFactory.provideUiChecked(DaggerAppComponent.this.appModule));
      ListingDetailPageJsBridgeInjector.setAgentRepo(
          instance, accountManagerProvider.get());
      // Uses the activity seeded into this subcomponent, not an outer field, so each bridge points
      // at the screen it was created for.
      ListingDetailPageJsBridgeInjector.setContext(instance, activity);
      // The ListingInfo queue shared with P2PMessageActivity.
      ListingDetailPageJsBridgeInjector.setPendingListingMsgQueue(
          instance, messageQueueProvider.get());
      return instance;
    }

    private ListingDetailActivity injectListingDetailActivity(ListingDetailActivity instance) {
      BaseActivityInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // The bridge is created only when the activity is injected, after the fragment injector has
      // been set.
      ListingDetailInjector.injectJsBridge(instance, createJsBridge());
      return instance;
    }
  }

  private final class EditProfileSubcomponentBuilder
      extends EditProfileActivityModule.EditProfileActivitySubcomponent.Builder {
    private EditProfileActivity activity;

    @Override
    public EditProfileActivityModule.EditProfileActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(
            EditProfileActivity.class.getCanonicalName() + " must be set");
      }
      return new EditProfileSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(EditProfileActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class EditProfileSubcomponentImpl
      implements EditProfileActivityModule.EditProfileActivitySubcomponent {
    private EditProfileSubcomponentImpl(EditProfileSubcomponentBuilder builder) {}

    @Override
    public void inject(EditProfileActivity activity) {
      injectEditProfileActivity(activity);
    }

    private EditProfileActivity injectEditProfileActivity(EditProfileActivity instance) {
      BaseActivityInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // The profile repository is the agent2 repository.
      EditProfileInjector.setProfileRepository(
          instance, userSessionProvider.get());
      return instance;
    }
  }

  private final class SelectAgentSubcomponentBuilder
      extends SelectAgentActivityModule.SelectAgentActivitySubcomponent.Builder {
    private SelectAgentActivity activity;

    @Override
    public SelectAgentActivityModule.SelectAgentActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(
            SelectAgentActivity.class.getCanonicalName() + " must be set");
      }
      return new SelectAgentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SelectAgentActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class SelectAgentSubcomponentImpl
      implements SelectAgentActivityModule.SelectAgentActivitySubcomponent {
    private SelectAgentSubcomponentImpl(SelectAgentSubcomponentBuilder builder) {}

    @Override
    public void inject(SelectAgentActivity activity) {
      injectSelectAgentActivity(activity);
    }

    private SelectAgentActivity injectSelectAgentActivity(SelectAgentActivity instance) {
      BaseActivityInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // Gets both agent repositories: agent2 as the account repository and core.agent as the agent
      // repository.
      SelectAgentActivityInjector.setAccountRepository(
          instance, userSessionProvider.get());
      SelectAgentActivityInjector.setAgentRepository(
          instance, accountManagerProvider.get());
      return instance;
    }
  }

  private final class ChangePwdSubcomponentBuilder
      extends ChangePwdActivityModule.ChangePwdActivitySubcomponent.Builder {
    private ChangePwdActivity activity;

    @Override
    public ChangePwdActivityModule.ChangePwdActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(ChangePwdActivity.class.getCanonicalName() + " must be set");
      }
      return new ChangePwdSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ChangePwdActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class ChangePwdSubcomponentImpl
      implements ChangePwdActivityModule.ChangePwdActivitySubcomponent {
    private ChangePwdSubcomponentImpl(ChangePwdSubcomponentBuilder builder) {}

    @Override
    public void inject(ChangePwdActivity activity) {
      injectChangePwdActivity(activity);
    }

    private ChangePwdActivity injectChangePwdActivity(ChangePwdActivity instance) {
      BaseActivityInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // The account service is the agent2 repository, set alongside the auth repository.
      ChangePwdActivityInjector.setAccountService(
          instance, userSessionProvider.get());
      ChangePwdActivityInjector.setAuthRepository(
          instance, authRepositoryProvider.get());
      ChangePwdActivityInjector.setNavigator(
          instance, UiFactory.provideUiChecked(DaggerAppComponent.this.appModule));
      return instance;
    }
  }

  private final class P2PMessageSubcomponentBuilder
      extends P2PMessageActivityModule.P2PMessageActivitySubcomponent.Builder {
    private P2PMessageActivity activity;

    @Override
    public P2PMessageActivityModule.P2PMessageActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(P2PMessageActivity.class.getCanonicalName() + " must be set");
      }
      return new P2PMessageSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(P2PMessageActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class P2PMessageSubcomponentImpl
      implements P2PMessageActivityModule.P2PMessageActivitySubcomponent {
    private P2PMessageSubcomponentImpl(P2PMessageSubcomponentBuilder builder) {}

    @Override
    public void inject(P2PMessageActivity activity) {
      injectP2PMessageActivity(activity);
    }

    private P2PMessageActivity injectP2PMessageActivity(P2PMessageActivity instance) {
      BaseActivityInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // The account store here is the agent2 repository, whereas RecentContactsFragment's account
      // store is the core.agent one.
      P2PMessageInjector.injectAccountStore(
          instance, userSessionProvider.get());
      P2PMessageInjector.injectNimService(
          instance, nimServiceProvider.get());
      P2PMessageInjector.injectNavigator(
          instance, UiFactory.provideUiChecked(DaggerAppComponent.this.appModule));
      P2PMessageInjector.injectAgentRepository(
          instance, accountManagerProvider.get());
      // Holds both cached queues: the ListingInfo queue shared with the listing-detail bridge and,
      // on the next line, the string queue shared with SellerLeadFragment.
      P2PMessageInjector.injectMessageQueue(instance, messageQueueProvider.get());
      P2PMessageInjector.injectPendingTexts(instance, pendingMessageQueueProvider.get());
      return instance;
    }
  }

  private final class PicturePreviewSubcomponentBuilder
      extends PicturePreviewActivityModule.PicturePreviewActivitySubcomponent.Builder {
    private PicturePreviewActivity activity;

    @Override
    public PicturePreviewActivityModule.PicturePreviewActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(
            PicturePreviewActivity.class.getCanonicalName() + " must be set");
      }
      return new PicturePreviewSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(PicturePreviewActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class PicturePreviewSubcomponentImpl
      implements PicturePreviewActivityModule.PicturePreviewActivitySubcomponent {
    private PicturePreviewSubcomponentImpl(PicturePreviewSubcomponentBuilder builder) {}

    @Override
    public void inject(PicturePreviewActivity activity) {
      injectPicturePreviewActivity(activity);
    }

    private PicturePreviewActivity injectPicturePreviewActivity(PicturePreviewActivity instance) {
      // Sets only the fragment injector. This activity takes nothing else from the graph.
      BaseActivityInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  private final class NimNotificationSubcomponentBuilder
      extends NimNotificationTransfActivityModule.NimNotificationTransfActivitySubcomponent
          .Builder {
    private NimNotificationTransfActivity activity;

    @Override
    public NimNotificationTransfActivityModule.NimNotificationTransfActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(
            NimNotificationTransfActivity.class.getCanonicalName() + " must be set");
      }
      return new NimNotificationSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(NimNotificationTransfActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class NimNotificationSubcomponentImpl
      implements NimNotificationTransfActivityModule.NimNotificationTransfActivitySubcomponent {
    private NimNotificationSubcomponentImpl(NimNotificationSubcomponentBuilder builder) {}

    @Override
    public void inject(NimNotificationTransfActivity activity) {
      injectNimNotificationTransfActivity(activity);
    }

    private NimNotificationTransfActivity injectNimNotificationTransfActivity(
        NimNotificationTransfActivity instance) {
      BaseActivityInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // The navigator is its only dependency beyond the fragment injector.
      NotificationActivityInjector.injectNavigator(
          instance, UiFactory.provideUiChecked(DaggerAppComponent.this.appModule));
      return instance;
    }
  }

  private final class MyFavoriteListingsSubcomponentBuilder
      extends MyFavoriteListingsActivityModule.MyFavoriteListingsActivitySubcomponent.Builder {
    private MyFavoriteListingsActivity activity;

    @Override
    public MyFavoriteListingsActivityModule.MyFavoriteListingsActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(
            MyFavoriteListingsActivity.class.getCanonicalName() + " must be set");
      }
      return new MyFavoriteListingsSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MyFavoriteListingsActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Third copy of the adapter-creation pair; the wiring matches the BuyerLead impl.
   */
  private final class MyFavoriteListingsSubcomponentImpl
      implements MyFavoriteListingsActivityModule.MyFavoriteListingsActivitySubcomponent {
    private ListingAdapter createListingAdapter() {
      return injectListingAdapter(ListingAdapterFactory.createInstance());
    }

    private MyFavoriteListingsSubcomponentImpl(MyFavoriteListingsSubcomponentBuilder builder) {}

    @Override
    public void inject(MyFavoriteListingsActivity activity) {
      injectMyFavoriteListingsActivity(activity);
    }

    private MyFavoriteListingsActivity injectMyFavoriteListingsActivity(
        MyFavoriteListingsActivity instance) {
      BaseActivityInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // Favorites are read through the saved repository, the same instance the screen's adapter
      // holds.
      FavoriteListingsInjector.setListingRepository(
          instance, savedRepositoryProvider.get());
      FavoriteListingsInjector.setListingAdapter(instance, createListingAdapter());
      return instance;
    }

    private ListingAdapter injectListingAdapter(ListingAdapter instance) {
      ListingAdapterInjector.injectListingRepository(instance, savedRepositoryProvider.get());
      ListingAdapterInjector.injectTrackingRepository(instance, trackingRepositoryProvider.get());
      return instance;
    }
  }

  private final class SavedListings2dSearchesSubcomponentBuilder
      extends SavedListings2dSearchesActivityModule.SavedListings2dSearchesActivitySubcomponent
          .Builder {
    private SavedListings2dSearchesActivity activity;

    @Override
    public SavedListings2dSearchesActivityModule.SavedListings2dSearchesActivitySubcomponent
        build() {
      if (activity == null) {
        throw new IllegalStateException(
            SavedListings2dSearchesActivity.class.getCanonicalName() + " must be set");
      }
      return new SavedListings2dSearchesSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SavedListings2dSearchesActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class SavedListings2dSearchesSubcomponentImpl
      implements SavedListings2dSearchesActivityModule.SavedListings2dSearchesActivitySubcomponent {
    private SavedListings2dSearchesSubcomponentImpl(
        SavedListings2dSearchesSubcomponentBuilder builder) {}

    @Override
    public void inject(SavedListings2dSearchesActivity activity) {
      injectSavedListings2dSearchesActivity(activity);
    }

    private SavedListings2dSearchesActivity injectSavedListings2dSearchesActivity(
        SavedListings2dSearchesActivity instance) {
      // Sets only the fragment injector.
      BaseActivityInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  private final class SavedListingsSubcomponentBuilder
      extends SavedListingsFragmentModule.SavedListingsFragmentSubcomponent.Builder {
    private SavedListingsFragment fragment;

    @Override
    public SavedListingsFragmentModule.SavedListingsFragmentSubcomponent build() {
      if (fragment == null) {
        throw new IllegalStateException(
            SavedListingsFragment.class.getCanonicalName() + " must be set");
      }
      return new SavedListingsSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SavedListingsFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Fourth copy of the adapter-creation pair; the wiring matches the BuyerLead impl.
   */
  private final class SavedListingsSubcomponentImpl
      implements SavedListingsFragmentModule.SavedListingsFragmentSubcomponent {
    private ListingAdapter createListingAdapter() {
      return injectListingAdapter(ListingAdapterFactory.createInstance());
    }

    private SavedListingsSubcomponentImpl(SavedListingsSubcomponentBuilder builder) {}

    @Override
    public void inject(SavedListingsFragment fragment) {
      injectSavedListingsFragment(fragment);
    }

    private SavedListingsFragment injectSavedListingsFragment(SavedListingsFragment instance) {
      SavedListingsFragmentInjector.setFavoriteRepository(
          instance, savedRepositoryProvider.get());
      SavedListingsFragmentInjector.setListingNavigator(
          instance, UiFactory.provideUiChecked(DaggerAppComponent.this.appModule));
      // The account repository is the agent2 repository.
      SavedListingsFragmentInjector.setAccountRepository(
          instance, userSessionProvider.get());
      SavedListingsFragmentInjector.setListingAdapter(instance, createListingAdapter());
      return instance;
    }

    private ListingAdapter injectListingAdapter(ListingAdapter instance) {
      ListingAdapterInjector.injectListingRepository(instance, savedRepositoryProvider.get());
      ListingAdapterInjector.injectTrackingRepository(instance, trackingRepositoryProvider.get());
      return instance;
    }
  }

  private final class SavedSearchesSubcomponentBuilder
      extends SavedSearchesFragmentModule.SavedSearchesFragmentSubcomponent.Builder {
    private SavedSearchesFragment fragment;

    @Override
    public SavedSearchesFragmentModule.SavedSearchesFragmentSubcomponent build() {
      if (fragment == null) {
        throw new IllegalStateException(
            SavedSearchesFragment.class.getCanonicalName() + " must be set");
      }
      return new SavedSearchesSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SavedSearchesFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  private final class SavedSearchesSubcomponentImpl
      implements SavedSearchesFragmentModule.SavedSearchesFragmentSubcomponent {
    private SavedSearchesSubcomponentImpl(SavedSearchesSubcomponentBuilder builder) {}

    @Override
    public void inject(SavedSearchesFragment fragment) {
      injectSavedSearchesFragment(fragment);
    }

    private SavedSearchesFragment injectSavedSearchesFragment(SavedSearchesFragment instance) {
      // Uses the saved repository as the listing repository and the agent2 repository as the URL
      // resolver, the same pairing FeedsFragment gets.
      SavedSearchesFragmentInjector.setListingRepository(
          instance, savedRepositoryProvider.get());
      SavedSearchesFragmentInjector.setUrlResolver(
          instance, userSessionProvider.get());
      return instance;
    }
  }

  private final class AboutSubcomponentBuilder
      extends AboutActivityModule.AboutActivitySubcomponent.Builder {
    private AboutActivity activity;

    @Override
    public AboutActivityModule.AboutActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(AboutActivity.class.getCanonicalName() + " must be set");
      }
      return new AboutSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AboutActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class AboutSubcomponentImpl
      implements AboutActivityModule.AboutActivitySubcomponent {
    private AboutSubcomponentImpl(AboutSubcomponentBuilder builder) {}

    @Override
    public void inject(AboutActivity activity) {
      injectAboutActivity(activity);
    }

    /**
     * Passes the value of isDebugProvider to setDebugBuild.
     */
    private AboutActivity injectAboutActivity(AboutActivity instance) {
      BaseActivityInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // isDebugProvider is cached, so this is the same value the client and preferences factories
      // received.
      AboutActivityInjector.setDebugBuild(instance, isDebugProvider.get());
      return instance;
    }
  }

  private final class XWalkViewSubcomponentBuilder
      extends XWalkViewActivityModule.XWalkViewActivitySubcomponent.Builder {
    private XWalkViewActivity activity;

    @Override
    public XWalkViewActivityModule.XWalkViewActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(XWalkViewActivity.class.getCanonicalName() + " must be set");
      }
      return new XWalkViewSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(XWalkViewActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class XWalkViewSubcomponentImpl
      implements XWalkViewActivityModule.XWalkViewActivitySubcomponent {
    private XWalkViewSubcomponentImpl(XWalkViewSubcomponentBuilder builder) {}

    @Override
    public void inject(XWalkViewActivity activity) {
      injectXWalkViewActivity(activity);
    }

    private XWalkViewActivity injectXWalkViewActivity(XWalkViewActivity instance) {
      // Sets only the fragment injector.
      BaseActivityInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  private final class SearchDetailsSubcomponentBuilder
      extends SearchDetailsActivityModule.SearchDetailsActivitySubcomponent.Builder {
    private SearchDetailsActivity activity;

    @Override
    public SearchDetailsActivityModule.SearchDetailsActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(
            SearchDetailsActivity.class.getCanonicalName() + " must be set");
      }
      return new SearchDetailsSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SearchDetailsActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class SearchDetailsSubcomponentImpl
      implements SearchDetailsActivityModule.SearchDetailsActivitySubcomponent {
    private SearchDetailsSubcomponentImpl(SearchDetailsSubcomponentBuilder builder) {}

    @Override
    public void inject(SearchDetailsActivity activity) {
      injectSearchDetailsActivity(activity);
    }

    /**
     * The URL resolver here is the agent2 repository from userSessionProvider.
     */
    private SearchDetailsActivity injectSearchDetailsActivity(SearchDetailsActivity instance) {
      BaseActivityInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      // The navigator comes from UiFactory with the outer component's appModule, called again on
      // each injection.
      SearchDetailsActivityInjector.setListingNavigator(
          instance, UiFactory.provideUiChecked(DaggerAppComponent.this.appModule));
      SearchDetailsActivityInjector.setUrlResolver(
          instance, userSessionProvider.get());
      return instance;
    }
  }
}
