/*
 * Holds the application and debug flag passed in from ChimeSiteApp and turns them into app-wide
 * values: the Context, the flag, a configured Gson, the navigator and empty queues.
 */
package com.meltavex.android.chimesite.di;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meltavex.android.chimesite.network.entity.ListingInfo;
import com.meltavex.android.chimesite.ui.AppNavigator;
import com.meltavex.android.chimesite.utils.gson.EmptyListDeserializer;
import com.meltavex.android.chimesite.utils.gson.StringTypeAdapter;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

public class AppModule {

  private Application application;

  /**
   * Stored boxed. isDebug unboxes it, so a null given to the constructor throws
   * NullPointerException there.
   */
  private Boolean debug;

  public AppModule(Application app, Boolean debug) {
    application = app;
    this.debug = debug;
  }

  Context provideContext() {
    return application;
  }

  boolean isDebug() {
    return debug;
  }

  Gson provideGson() {
    // Builds a new Gson on every call. The date pattern treats T and Z as literal characters. The
    // List adapter is a hierarchy adapter, so it also covers ArrayList and other List subtypes.
    return new GsonBuilder()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        .registerTypeHierarchyAdapter(List.class, new EmptyListDeserializer())
        .registerTypeAdapter(String.class, new StringTypeAdapter())
        .create();
  }

  AppNavigator provideUi() {
    return AppNavigator.getInstance();
  }

  Queue<ListingInfo> provideListingQueue() {
    // Returns a new empty queue on each call. ArrayDeque rejects null elements.
    return new ArrayDeque<ListingInfo>();
  }

  Queue<String> provideStringQueue() {
    return new ArrayDeque<String>();
  }
}
