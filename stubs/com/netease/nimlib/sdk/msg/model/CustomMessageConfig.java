// Stand-in for the NetEase IM SDK (not served by any registry): in-memory replacement, see com.netease.nimlib.NimCloud.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    public boolean enableHistory = true;
    public boolean enablePersist = true;
    public boolean enableSelfSync = true;
    public boolean enableUnreadCount = true;
    public boolean enablePush = true;
    public boolean enableRoaming = true;
}
