// Stand-in for the NetEase IM SDK (not served by any registry): in-memory replacement, see com.netease.nimlib.NimCloud.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
