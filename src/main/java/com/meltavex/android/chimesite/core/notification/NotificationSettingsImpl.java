package com.meltavex.android.chimesite.core.notification;

import com.netease.nimlib.sdk.NIMClient;
import com.meltavex.android.chimesite.utils.PrefsStore;

import io.reactivex.Completable;

/**
 * Stores the notification toggle in preferences under "toggle_notification" and also passes each
 * change to NIMClient.
 */
public class NotificationSettingsImpl implements NotificationSettings {

    PrefsStore preferences;

    NotificationSettingsImpl() {}

    @Override public boolean isNotificationEnabled() {
        // A missing key reads as enabled, so a fresh install or a reset leaves notifications on.
        return preferences.getBoolean("toggle_notification", true);
    }

    @Override public void setNotificationEnabled(boolean enabled) {
        NIMClient.toggleNotification(enabled);
        preferences.putBoolean("toggle_notification", enabled);
    }

    @Override public Completable reset() {
        return Completable.fromAction(this::clearToggle);
    }

    /**
     * Removing the key rather than writing false brings back the enabled default, which the
     * notification client is given too.
     */
    private void clearToggle() {
        NIMClient.toggleNotification(true);
        preferences.remove("toggle_notification");
    }

}
