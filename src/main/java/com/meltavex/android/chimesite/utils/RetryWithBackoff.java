/*
 * Retries a failed Completable, Single or Observable with growing waits when its error converts to
 * a server- or network-unavailable code. Each apply wires retryWhen so every upstream error maps
 * either to a timer, whose tick resubscribes the upstream, or to the same error, which ends the
 * stream. All three delayOrError methods share one counter on the instance, and nothing shown
 * resets it, so one instance's budget of maxRetries covers every stream and subscription it is
 * applied to.
 */
package com.meltavex.android.chimesite.utils;

import com.meltavex.android.chimesite.network.APIException;
import com.meltavex.android.chimesite.network.ErrorConverter;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

import org.reactivestreams.Publisher;

import java.util.concurrent.TimeUnit;

/**
 * Retries a stream that failed because the server or the network was
 * unavailable, at most maxRetries times, waiting backoffBase^n seconds
 * before the n-th retry.
 */
public class RetryWithBackoff<T>
        implements CompletableTransformer, SingleTransformer<T, T>, ObservableTransformer<T, T> {

    private final int maxRetries;
    private final int backoffBase;
    /**
     * Incremented on every error seen, whether it is retried or not.
     */
    private int retryCount;

    public RetryWithBackoff(int maxRetries, int backoffBase) {
        this.maxRetries = maxRetries;
        this.backoffBase = backoffBase;
    }

    public RetryWithBackoff() {
        // Defaults: up to 3 retries, waiting 5, 25 and 125 seconds.
        this(3, 5);
    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        return upstream.retryWhen(i -> retryFlowable(i));
    }

    private Publisher delayOrErrorFlowable(Throwable e) {
        // Post-increment: the old count is compared and the new one is the exponent; with the
        // defaults, errors one to three wait 5^1, 5^2 and 5^3 seconds, and the fourth sees 3 < 3
        // as false and is passed on.
        if (retryCount++ < maxRetries) {
            APIException apiException = ErrorConverter.toApiException(e);
            // Any other code is passed on as the original error without waiting.
            if (apiException.getCode().equals("SERVER_UNAVAILABLE") ||
                    apiException.getCode().equals("NETWORK_UNAVAILABLE")) {
                return Flowable.timer((long) Math.pow(backoffBase, retryCount), TimeUnit.SECONDS);
            }
        }
        return Flowable.error(e);
    }

    private Publisher retryFlowable(Flowable<Throwable> i) {
        // flatMap turns each error into a timer or an error; an error ends the retry sequence and
        // fails the stream.
        return i.flatMap(this::delayOrErrorFlowable);
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.retryWhen(o -> retryObservable(o));
    }

    private ObservableSource retryObservable(Observable<Throwable> o) {
        return o.flatMap(this::delayOrErrorObservable);
    }

    private ObservableSource delayOrErrorObservable(Throwable e) {
        if (retryCount++ < maxRetries) {
            APIException apiException = ErrorConverter.toApiException(e);
            if (apiException.getCode().equals("SERVER_UNAVAILABLE") ||
                    apiException.getCode().equals("NETWORK_UNAVAILABLE")) {
                return Observable.timer((long) Math.pow(backoffBase, retryCount), TimeUnit.SECONDS);
            }
        }
        return Observable.error(e);
    }

    private Publisher retryPublisher(Flowable<Throwable> i) {
        return i.flatMap(this::delayOrErrorPublisher);
    }

    @Override
    public CompletableSource apply(Completable upstream) {
        return upstream.retryWhen(i -> retryPublisher(i));
    }

    private Publisher delayOrErrorPublisher(Throwable e) {
        if (retryCount++ < maxRetries) {
            APIException apiException = ErrorConverter.toApiException(e);
            if (apiException.getCode().equals("SERVER_UNAVAILABLE") ||
                    apiException.getCode().equals("NETWORK_UNAVAILABLE")) {
                return Flowable.timer((long) Math.pow(backoffBase, retryCount), TimeUnit.SECONDS);
            }
        }
        return Flowable.error(e);
    }

}
