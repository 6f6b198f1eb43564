/*
 * Dagger factory for Queue<ListingInfo>: get() and the static provideListingQueue both end in
 * provideListingQueueChecked, which calls AppModule.provideListingQueue on every call and keeps
 * nothing between calls.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.network.entity.ListingInfo;

import java.util.Queue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the ListingInfo queue. Every get() yields a separate empty ArrayDeque, so
 * injection sites never share one.
 */
public final class ListingQueueFactory implements Factory<Queue<ListingInfo>> {
  /**
   * The single module that every get() asks; the factory holds no queue of its own.
   */
  private final AppModule module;

  public ListingQueueFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Queue<ListingInfo> get() {
    return provideListingQueue(module);
  }

  public static Queue<ListingInfo> provideListingQueue(AppModule instance) {
    return provideListingQueueChecked(instance);
  }

  public static ListingQueueFactory create(AppModule module) {
    return new ListingQueueFactory(module);
  }

  /**
   * Throws NullPointerException with the message below when the module returns null, so a missing
   * queue fails at provision rather than at first use.
   */
  public static Queue<ListingInfo> provideListingQueueChecked(AppModule instance) {
    // ArrayDeque rejects null elements, so callers cannot offer null ListingInfo entries.
    return Preconditions.checkNotNull(instance.provideListingQueue(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
