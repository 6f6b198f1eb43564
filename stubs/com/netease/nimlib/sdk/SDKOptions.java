// Stand-in for the NetEase IM SDK (not served by any registry): in-memory replacement, see com.netease.nimlib.NimCloud.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

/** Options handed to NIMClient.init. */
public class SDKOptions {
    public UserInfoProvider userInfoProvider;
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
