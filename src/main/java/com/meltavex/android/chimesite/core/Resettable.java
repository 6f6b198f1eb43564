/*
 * Lets components clear their stored state through one asynchronous reset Completable.
 */
package com.meltavex.android.chimesite.core;

import io.reactivex.Completable;

public interface Resettable {

    Completable reset();
}
