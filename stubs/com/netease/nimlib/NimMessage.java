// Stand-in for the NetEase IM SDK (not served by any registry): the client's message object.
package com.netease.nimlib;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.UUID;

public class NimMessage implements IMMessage {
    private final String uuid;
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final String fromAccount;
    private final MsgDirectionEnum direct;
    private long time;
    private final MsgTypeEnum msgType;
    private final String content;
    private final MsgAttachment attachment;
    private MsgStatusEnum status;

    NimMessage(String uuid, String sessionId, SessionTypeEnum sessionType, String fromAccount,
               MsgDirectionEnum direct, long time, MsgTypeEnum msgType, String content,
               MsgAttachment attachment, MsgStatusEnum status) {
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.fromAccount = fromAccount;
        this.direct = direct;
        this.time = time;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
        this.status = status;
    }

    /** A new message from the signed-in account, in status sending. */
    public static NimMessage outgoing(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum type,
                                      String content, MsgAttachment attachment) {
        return new NimMessage(UUID.randomUUID().toString(), sessionId, sessionType,
                NimClientCore.get().getAccount(), MsgDirectionEnum.Out, System.currentTimeMillis(), type,
                content, attachment, MsgStatusEnum.sending);
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override public String getUuid() { return uuid; }
    @Override public String getSessionId() { return sessionId; }
    @Override public SessionTypeEnum getSessionType() { return sessionType; }
    @Override public String getFromAccount() { return fromAccount; }
    @Override public MsgDirectionEnum getDirect() { return direct; }
    @Override public long getTime() { return time; }
    @Override public MsgTypeEnum getMsgType() { return msgType; }
    @Override public String getContent() { return content; }
    @Override public MsgAttachment getAttachment() { return attachment; }
    @Override public MsgStatusEnum getStatus() { return status; }
    @Override public void setStatus(MsgStatusEnum status) { this.status = status; }

    @Override
    public String toString() {
        return "NimMessage(" + uuid + ", " + fromAccount + " -> " + sessionId + ", " + msgType + ", " + content
                + ", " + status + ")";
    }
}
