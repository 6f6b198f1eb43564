/*
 * Supplies Queue<String> from AppModule.provideStringQueue, which makes a new empty ArrayDeque
 * each time. Every get therefore returns a separate queue, and a null result throws
 * NullPointerException.
 */
package com.meltavex.android.chimesite.di;

import java.util.Queue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StringQueueFactory implements Factory<Queue<String>> {
  private final AppModule module;

  public StringQueueFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Two get calls yield two unrelated queues. Code that must share a queue has to share one
   * result.
   */
  @Override
  public Queue<String> get() {
    return provideStringQueue(module);
  }

  public static Queue<String> provideStringQueue(AppModule instance) {
    return provideStringQueueChecked(instance);
  }

  public static StringQueueFactory create(AppModule module) {
    return new StringQueueFactory(module);
  }

  public static Queue<String> provideStringQueueChecked(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideStringQueue(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
