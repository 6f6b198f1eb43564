package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.ChimeSiteApp;
import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.utils.PrefsStore;

import dagger.android.AndroidInjector;

/**
 * Root component that injects the application.
 */
public interface AppComponent extends AndroidInjector<ChimeSiteApp> {

  /**
   * Lets holders of the component fetch AgentRepository without being injected themselves.
   */
  AgentRepository getAgentRepository();

  /**
   * The app's preferences store, for holders of the component that are not injected themselves.
   */
  PrefsStore getPrefs();

  abstract class AppComponentBuilder extends AndroidInjector.Builder<ChimeSiteApp> {
    /**
     * AppModule has no no-argument constructor, so it must be supplied here.
     */
    public abstract AppComponentBuilder appModule(AppModule appModule);
    public abstract AppComponent build();
  }
}
