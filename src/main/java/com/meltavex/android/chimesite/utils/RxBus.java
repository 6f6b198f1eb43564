/*
 * Holds one app-wide bus in a static instance behind a private constructor.
 */
package com.meltavex.android.chimesite.utils;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Observable;

/**
 * Event bus that delivers each posted event to the subscribers of its exact class.
 */
public final class RxBus {
    private static final RxBus instance = new RxBus();

    /**
     * Serialized so concurrent posts from different threads are delivered one at a time; a
     * PublishRelay gives subscribers only events posted after they subscribe and never errors or
     * completes.
     */
    private final Relay<BusEvent> relay = PublishRelay.<BusEvent>create().toSerialized();

    private RxBus() {
    }

    public static RxBus getInstance() {
        return instance;
    }

    public void post(BusEvent event) {
        relay.accept(event);
    }

    private static boolean isExactClass(Class eventType, BusEvent event) {
        // equals rather than instanceof, so a subclass of eventType is not delivered.
        return event.getClass().equals(eventType);
    }

    public <T extends BusEvent> Observable<T> ofType(Class<T> eventType) {
        return (Observable<T>) (Observable) relay.filter(e -> isExactClass(eventType, e));
    }
}
