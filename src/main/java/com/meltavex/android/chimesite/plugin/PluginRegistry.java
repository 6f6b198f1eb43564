/*
 * Runs the registered plugins in two passes. The synchronous pass calls initialize on each in
 * turn. The deferred pass chains their Completables one after another into a Single.
 */
package com.meltavex.android.chimesite.plugin;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Holds the app's plugins and starts them in the order they were registered.
 */
public class PluginRegistry {
    /**
     * An ArrayList with no locking, so every register must come before either initialize.
     */
    private final List<Plugin> plugins = new ArrayList<>();

    public void register(Plugin plugin) {
        plugins.add(plugin);
    }

    /**
     * An exception from one plugin ends the loop, and the plugins after it are not initialized.
     */
    public void initialize(Context context, boolean debug) {
        for (Plugin plugin : plugins) {
            plugin.initialize(context, debug);
        }
    }

    /**
     * Runs every plugin's initializeAsync in order, and emits true once all have completed.
     */
    public Single<Boolean> initialize() {
        List<Completable> work = new ArrayList<>();
        for (Plugin plugin : plugins) {
            work.add(plugin.initializeAsync());
        }
        // concat subscribes to each Completable only after the one before it completes. An error
        // stops the chain and the Single fails, so later plugins never run. With no plugins it
        // emits true at once.
        return Completable.concat(work).toSingleDefault(true);
    }
}
