/*
 * Gives each plugin two hooks: a synchronous initialize and a Completable for later work. The
 * default returns an already-completed Completable, so a plugin with only start-up work leaves it
 * alone.
 */
package com.meltavex.android.chimesite.plugin;

import android.content.Context;

import io.reactivex.Completable;

/**
 * A part of the app's start that PluginRegistry runs.
 */
public interface Plugin {

    /**
     * Runs on the main thread in ChimeSiteApp.onCreate.
     */
    void initialize(Context context, boolean debug);

    /**
     * Work run later, off the main thread, when the splash screen calls PluginRegistry.initialize().
     */
    default Completable initializeAsync() {
        return Completable.complete();
    }
}
