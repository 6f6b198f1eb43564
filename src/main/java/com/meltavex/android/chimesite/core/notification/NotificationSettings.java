package com.meltavex.android.chimesite.core.notification;

import com.meltavex.android.chimesite.core.Resettable;

/**
 * Manage notification settings
 */
public interface NotificationSettings extends Resettable {

    /**
     * Enable/disable notification or not
     *
     * @param enabled true to enable notification
     */
    void setNotificationEnabled(boolean enabled);

    /**
     * Has this app been enabled notification or not
     *
     * @return true if enabled
     */
    boolean isNotificationEnabled();

}
