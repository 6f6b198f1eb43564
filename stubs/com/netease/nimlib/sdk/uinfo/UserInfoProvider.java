// Stand-in for the NetEase IM SDK (not served by any registry): in-memory replacement, see com.netease.nimlib.NimCloud.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/** The app side source of names the client shows in notifications. */
public interface UserInfoProvider {
    NimUserInfo getUserInfo(String account);
}
