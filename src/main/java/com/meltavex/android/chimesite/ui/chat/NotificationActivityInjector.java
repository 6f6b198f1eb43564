/*
 * Hands an AppNavigator to a NimNotificationTransfActivity by writing straight into its navigator
 * field.
 */
package com.meltavex.android.chimesite.ui.chat;

import com.meltavex.android.chimesite.ui.AppNavigator;

public final class NotificationActivityInjector {
    public static void injectNavigator(NimNotificationTransfActivity activity,
            AppNavigator navigator) {
        activity.navigator = navigator;
    }
}
