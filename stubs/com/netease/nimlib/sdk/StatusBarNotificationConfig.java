// Stand-in for the NetEase IM SDK (not served by any registry): in-memory replacement, see com.netease.nimlib.NimCloud.
package com.netease.nimlib.sdk;

import android.app.Activity;

/** The activity a tap on a new-message notification starts, with the messages as extra. */
public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
}
