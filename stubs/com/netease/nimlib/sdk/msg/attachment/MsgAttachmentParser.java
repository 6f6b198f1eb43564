// Stand-in for the NetEase IM SDK (not served by any registry): in-memory replacement, see com.netease.nimlib.NimCloud.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    /** Rebuilds a custom attachment from its wire form; null when it is not understood. */
    MsgAttachment parse(String attach);
}
