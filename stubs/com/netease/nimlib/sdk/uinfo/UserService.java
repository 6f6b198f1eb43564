// Stand-in for the NetEase IM SDK (not served by any registry): in-memory replacement, see com.netease.nimlib.NimCloud.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public interface UserService {
    /** The locally known info, or null. */
    NimUserInfo getUserInfo(String account);

    /** Asks the cloud; the result holds the accounts it knows. */
    InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts);
}
