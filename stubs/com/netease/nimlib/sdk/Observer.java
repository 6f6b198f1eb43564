// Stand-in for the NetEase IM SDK (not served by any registry): in-memory replacement, see com.netease.nimlib.NimCloud.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
