package com.meltavex.android.chimesite.base;

import com.crashlytics.android.Crashlytics;
import com.orhanobut.logger.Logger;
import com.meltavex.android.chimesite.network.APIException;
import com.meltavex.android.chimesite.network.ErrorConverter;

import io.reactivex.functions.Consumer;

/**
 * Consumer of any object for Rx error callbacks, so that a chain keeps its type. Every error is
 * converted, then reported only if unknown, then handed to onApiError.
 */
public abstract class ErrorConsumer implements Consumer<Object> {

    @Override
    public void accept(Object obj) {
        // Any argument that is not a Throwable throws ClassCastException.
        handleError((Throwable) obj);
    }

    public void handleError(Throwable e) {
        APIException ex = ErrorConverter.toApiException(e);
        Logger.e(ex, ex.getMessage());
        // getCode() must not be null. Only "UNKNOWN" errors go to Crashlytics, and onApiError
        // still runs for them.
        if (ex.getCode().equals("UNKNOWN")) {
            Crashlytics.logException(new Exception("RxJavaPlugins capture: " + ex.getMessage(), ex));
        }
        onApiError(ex);
    }

    protected abstract void onApiError(APIException ex);

}
