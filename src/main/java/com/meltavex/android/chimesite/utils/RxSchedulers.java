/*
 * Wraps the three ThreadPools executors as RxJava schedulers and offers a transformer that moves
 * work onto one of them. balancedTransformer pairs the balanced pool with delivery on the Android
 * main thread; compose it into a chain before subscribing.
 */
package com.meltavex.android.chimesite.utils;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class RxSchedulers {
    /**
     * Low runs on 3 threads that time out when idle, balanced on processors * 2 + 1 fixed threads,
     * and high starts threads without bound.
     */
    public static final Scheduler lowScheduler = Schedulers.from(ThreadPools.lowPriorityExecutor);
    public static final Scheduler balancedScheduler = Schedulers.from(ThreadPools.balancedExecutor);
    public static final Scheduler highScheduler = Schedulers.from(ThreadPools.highPriorityExecutor);

    public static <T> SchedulerTransformer<T> balancedTransformer() {
        // A new transformer on each call; its type parameter is inferred from the stream it is
        // composed into.
        return new SchedulerTransformer<>(balancedScheduler);
    }

    /**
     * Runs the upstream on the given scheduler and delivers its results on the main thread.
     */
    public static class SchedulerTransformer<T> implements SingleTransformer<T, T>, CompletableTransformer, ObservableTransformer<T, T> {

        private final Scheduler scheduler;

        SchedulerTransformer(final Scheduler scheduler) {
            this.scheduler = scheduler;
        }

        @Override
        public CompletableSource apply(Completable upstream) {
            // subscribeOn places the subscription and upstream work on the pool, and observeOn
            // then hands every emission and terminal event to the main thread, so subscribers may
            // touch views.
            return upstream
                    .subscribeOn(scheduler)
                    .observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream
                    .subscribeOn(scheduler)
                    .observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            return upstream
                    .subscribeOn(scheduler)
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

}
