/*
 * Installs one process-wide handler in the synchronous start step. RxJavaPlugins keeps only the
 * last handler set, so any later setErrorHandler call replaces this one.
 */
package com.meltavex.android.chimesite.plugin;

import android.content.Context;

import com.meltavex.android.chimesite.base.ErrorConsumer;
import com.meltavex.android.chimesite.network.APIException;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Rx errors that no subscriber handles are logged and reported by ErrorConsumer instead of ending
 * the process.
 */
public class RxErrorPlugin implements Plugin {
    @Override
    public void initialize(Context context, boolean debug) {
        RxJavaPlugins.setErrorHandler(new ErrorConsumer() {
            // An APIException reaching the global handler is dropped here with no action.
            @Override
            protected void onApiError(APIException ex) {
            }
        });
    }
}
