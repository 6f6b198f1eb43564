// Stand-in for the NetEase IM SDK (not served by any registry): in-memory replacement, see com.netease.nimlib.NimCloud.
package com.netease.nimlib.sdk;

public abstract class RequestCallbackWrapper<T> {
    public abstract void onResult(int code, T result, Throwable exception);
}
