/*
 * Hooks a connectivity receiver during the synchronous start step. StateListenerMembersInjector
 * must set client before the first broadcast arrives, since onReceive dereferences it.
 */
package com.meltavex.android.chimesite.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import okhttp3.OkHttpClient;

/**
 * Listens to network state: when the connection changes, the client's pooled connections, opened
 * on the previous network, are dropped.
 */
public class StateListener implements Plugin {
    OkHttpClient client;

    StateListener() {}

    @Override
    public void initialize(Context context, boolean debug) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // evictAll closes and removes idle pooled connections, so the next request opens a
                // new one; connections in use by running calls are not closed by it.
                client.connectionPool().evictAll();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
