// Stand-in for the NetEase IM SDK (not served by any registry): in-memory replacement, see com.netease.nimlib.NimCloud.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.NimClientCore;
import com.netease.nimlib.sdk.auth.LoginInfo;

public final class NIMClient {
    private NIMClient() {}

    /** Keeps the options and, when loginInfo is given, signs in with it (auto login). */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        NimClientCore.get().init(context, loginInfo, options);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        // Ignores clazz: one object answers for every service, unlike the real NIMClient.
        return (T) NimClientCore.get();
    }

    public static void toggleNotification(boolean on) {
        NimClientCore.get().toggleNotification(on);
    }
}
