/*
 * Creates a new PrefsStore named "default_prefs" on each call and passes the debug flag through.
 */
package com.meltavex.android.chimesite.di;

import android.content.Context;

import com.meltavex.android.chimesite.utils.PrefsStore;

class PreferencesModule {
  PrefsStore createPreferences(Context context,
                               boolean debug) {
    return new PrefsStore(context, "default_prefs", debug);
  }
}
