package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.network.entity.ListingInfo;

import java.util.Queue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the ListingInfo queue. Every get() yields a separate empty ArrayDeque, so
 * injection sites never share one.
 */
public final class NetworkQueueFactory implements Factory<Queue<ListingInfo>> {
  private final AppModule module;

  public NetworkQueueFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Queue<ListingInfo> get() {
    return provideNetworkQueue(module);
  }

  public static Queue<ListingInfo> provideNetworkQueue(AppModule instance) {
    return provideNetworkQueueChecked(instance);
  }

  public static NetworkQueueFactory create(AppModule module) {
    return new NetworkQueueFactory(module);
  }

  public static Queue<ListingInfo> provideNetworkQueueChecked(AppModule instance) {
    // ArrayDeque rejects null elements, so callers cannot offer null ListingInfo entries.
    return Preconditions.checkNotNull(instance.provideNetworkQueue(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
